// Stand-in for the host platform's RoleDefinitionManager: role definitions kept in memory.
package com.hp.systinet.security.role;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoleDefinitionManager {
    private final Map<String, Role> roles = new HashMap<String, Role>();

    public void setRoles(List<Role> list) {
        roles.clear();
        for (Role role : list) {
            roles.put(role.getId(), role);
        }
    }

    /** A copy of the role, or null when missing. */
    public Role findRole(String id) {
        Role role = roles.get(id);
        return role == null ? null : role.copy();
    }

    public void createRole(Role role) {
        if (roles.putIfAbsent(role.getId(), role.copy()) != null) {
            throw new IllegalStateException("role " + role.getId() + " exists");
        }
    }

    public void updateRole(Role role) {
        if (roles.replace(role.getId(), role.copy()) == null) {
            throw new IllegalStateException("no role " + role.getId());
        }
    }
}
