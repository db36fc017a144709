// Stand-in for the host platform's SecurityManagerImpl: the stack of security contexts.
package com.hp.systinet.security;

import com.hp.systinet.security.auth.SecurityContext;

import java.util.ArrayDeque;
import java.util.Deque;

public final class SecurityManagerImpl {
    private static final SecurityManagerImpl INSTANCE = new SecurityManagerImpl();

    private final Deque<SecurityContext> contexts = new ArrayDeque<SecurityContext>();

    public static SecurityManagerImpl instance() {
        return INSTANCE;
    }

    public void pushSecurityContext(SecurityContext context) {
        contexts.push(context);
    }

    public SecurityContext popSecurityContext() {
        return contexts.pop();
    }
}
