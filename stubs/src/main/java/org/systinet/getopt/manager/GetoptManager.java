// Stand-in for the host platform's GetoptManager: gnu.getopt options calling methods of a target.
package org.systinet.getopt.manager;

import gnu.getopt.Getopt;
import gnu.getopt.LongOpt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetoptManager {
    private static final int LONG_OPTION_BASE = 1000;

    private final String program;
    private final String[] args;
    private final Object target;
    private final String errorHandler;
    private final List<LongOpt> longOpts = new ArrayList<LongOpt>();
    private final StringBuilder shortOpts = new StringBuilder();
    private final Map<Integer, String> methods = new HashMap<Integer, String>();

    public GetoptManager(String program, String[] args, Object target, String errorHandler) {
        this.program = program;
        this.args = args;
        this.target = target;
        this.errorHandler = errorHandler;
    }

    public void addOption(String longName, int hasArg, String method) {
        int val = LONG_OPTION_BASE + longOpts.size();
        longOpts.add(new LongOpt(longName, hasArg, null, val));
        methods.put(val, method);
    }

    public void addOption(char shortName, int hasArg, String method) {
        shortOpts.append(shortName).append(":".repeat(hasArg));
        methods.put((int) shortName, method);
    }

    /** Calls the option's method with its argument, or the error handler for a wrong option. */
    public void process() {
        Getopt getopt = new Getopt(program, args, shortOpts.toString(), longOpts.toArray(new LongOpt[0]));
        for (int c = getopt.getopt(); c != -1; c = getopt.getopt()) {
            String method = methods.get(c);
            if (method == null) {
                call(errorHandler, new Class<?>[]{int.class, int.class}, c, getopt.getOptopt());
            } else {
                call(method, new Class<?>[]{String.class}, getopt.getOptarg());
            }
        }
    }

    private void call(String method, Class<?>[] types, Object... values) {
        try {
            target.getClass().getMethod(method, types).invoke(target, values);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot call " + method + " of " + target, e);
        }
    }
}
