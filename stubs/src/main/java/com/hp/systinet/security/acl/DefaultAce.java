// Stand-in for the host platform's DefaultAce: an ACL entry given to new artifacts that meet its conditions.
package com.hp.systinet.security.acl;

import java.util.Set;

public class DefaultAce {
    private final String name;
    private final PrincipalCategory category;
    private final Action action;
    private final String roleDomainId;
    private String defaultAceDomainId;
    private Set<DefaultAceCondition> conditions;

    public DefaultAce(String name, PrincipalCategory category, Action action, String roleDomainId,
                      String defaultAceDomainId) {
        this.name = name;
        this.category = category;
        this.action = action;
        this.roleDomainId = roleDomainId;
        this.defaultAceDomainId = defaultAceDomainId;
    }

    public String getName() {
        return name;
    }

    public PrincipalCategory getCategory() {
        return category;
    }

    public Action getAction() {
        return action;
    }

    public String getRoleDomainId() {
        return roleDomainId;
    }

    public String getDefaultAceDomainId() {
        return defaultAceDomainId;
    }

    public void setDefaultAceDomainId(String defaultAceDomainId) {
        this.defaultAceDomainId = defaultAceDomainId;
    }

    public Set<DefaultAceCondition> getConditions() {
        return conditions;
    }

    public void setConditions(Set<DefaultAceCondition> conditions) {
        this.conditions = conditions;
    }

    @Override
    public String toString() {
        return category + ":" + name + " " + action + " in " + defaultAceDomainId + " if " + conditions;
    }
}
