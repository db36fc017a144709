// Stand-in for the host platform's PrincipalWithActions: one ACL entry.
package com.hp.systinet.security.acl;

import com.hp.systinet.security.role.Principal;

import java.util.List;
import java.util.Objects;

public class PrincipalWithActions {
    private final Principal principal;
    private final String domainId;
    private final List<Action> actions;
    private String roleDomainId;

    public PrincipalWithActions(Principal principal, String domainId, Action action) {
        this(principal, domainId, List.of(action));
    }

    public PrincipalWithActions(Principal principal, String domainId, List<Action> actions) {
        this.principal = principal;
        this.domainId = domainId;
        this.actions = actions;
    }

    public void setRoleDomainId(String roleDomainId) {
        this.roleDomainId = roleDomainId;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PrincipalWithActions p && principal.equals(p.principal) && Objects.equals(domainId, p.domainId)
                && actions.equals(p.actions) && Objects.equals(roleDomainId, p.roleDomainId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(principal, domainId, actions, roleDomainId);
    }

    @Override
    public String toString() {
        return principal + actions.toString() + " in " + domainId;
    }
}
