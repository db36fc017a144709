// Stand-in for the host platform's RoleManager: principals assigned to roles per domain.
package com.hp.systinet.security.role;

import com.hp.systinet.lang.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoleManager {
    /** role id to (domain id, principal) */
    private Map<String, List<Pair<String, Principal>>> assignments = new HashMap<String, List<Pair<String, Principal>>>();

    public void setAssignments(Map<String, List<Pair<String, Principal>>> assignments) {
        this.assignments = assignments;
    }

    /** A copy of the role's assignments in the domain. */
    public List<Pair<String, Principal>> getRoleAssignments(String domainId, String roleId) {
        List<Pair<String, Principal>> found = new ArrayList<Pair<String, Principal>>();
        for (Pair<String, Principal> assignment : assignments.getOrDefault(roleId, List.of())) {
            if (domainId.equals(assignment.getFirst())) {
                found.add(assignment);
            }
        }
        return found;
    }

    public void removeFromRole(String roleId, Principal principal, String domainId) {
        assignments.getOrDefault(roleId, new ArrayList<Pair<String, Principal>>())
                .remove(new Pair<String, Principal>(domainId, principal));
    }

    public void assignToRole(String roleId, Principal principal, String domainId) {
        List<Pair<String, Principal>> list = assignments.computeIfAbsent(roleId, id -> new ArrayList<Pair<String, Principal>>());
        Pair<String, Principal> assignment = new Pair<String, Principal>(domainId, principal);
        if (!list.contains(assignment)) {
            list.add(assignment);
        }
    }
}
