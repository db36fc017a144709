// Stand-in for the host platform's Scope: the scope a configuration property belongs to.
package com.hp.systinet.configuration.scope;

public class Scope {
    public static final Scope GLOBAL = new Scope("global");

    private final String id;

    public Scope(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
