// Stand-in for the host platform's Role: a role with its sub roles.
package com.hp.systinet.security.role;

import java.util.HashSet;
import java.util.Set;

public class Role {
    private final String id;
    private final String name;
    private final String description;
    private Set<SubRole> subRoles = new HashSet<SubRole>();

    public Role(String id, String name, String description) {
        this.id = id;
        this.name = name;
        this.description = description;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Set<SubRole> getSubRoles() {
        return subRoles;
    }

    public void setSubRoles(Set<SubRole> subRoles) {
        this.subRoles = subRoles;
    }

    /** A copy with its own set of sub roles, as the managers hand out and store. */
    Role copy() {
        Role role = new Role(id, name, description);
        role.setSubRoles(new HashSet<SubRole>(subRoles));
        return role;
    }
}
