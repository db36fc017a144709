// Stand-in for the host platform's ScopeFactory: one configuration scope per user and domain.
package com.hp.systinet.configuration;

import com.hp.systinet.configuration.scope.Scope;

public class ScopeFactory {
    public Scope getUserScope(String loginName, String domainId) {
        return new Scope("user/" + domainId + "/" + loginName);
    }
}
