// Stand-in for the host platform's GovernanceState: who may read, write and own artifacts in a stage.
package com.hp.systinet.platform.lifecycle.process;

import com.hp.systinet.security.role.Principal;

import java.util.Set;

public record GovernanceState(Set<Principal> readOnly, Set<Principal> readWrite, Principal owner) {
    public Set<Principal> getPrincipalsWithReadOnlyAccess() {
        return readOnly;
    }

    public Set<Principal> getPrincipalsWithReadWriteAccess() {
        return readWrite;
    }

    public Principal getPrincipalOwner() {
        return owner;
    }
}
