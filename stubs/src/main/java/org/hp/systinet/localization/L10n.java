// Stand-in for the host platform's L10n: a message key with its parameters, formatted on toString.
package org.hp.systinet.localization;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

public abstract class L10n {
    private final String key;
    private final Object[] params;

    protected L10n(String key) {
        this(key, new Object[0]);
    }

    protected L10n(String key, Object... params) {
        this.key = key;
        this.params = params;
    }

    protected abstract ResourceBundle getBundle(Locale locale);

    @Override
    public String toString() {
        return MessageFormat.format(getBundle(Locale.getDefault()).getString(key), params);
    }
}
