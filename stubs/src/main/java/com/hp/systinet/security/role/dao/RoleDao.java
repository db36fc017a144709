// Stand-in for the host platform's RoleDao: writes roles to the definitions RoleDefinitionManager reads.
package com.hp.systinet.security.role.dao;

import com.hp.systinet.security.role.Role;
import com.hp.systinet.security.role.RoleDefinitionManager;

import org.springframework.beans.factory.annotation.Autowired;

public class RoleDao {
    @Autowired
    private RoleDefinitionManager roleDefinitionManager;

    public void update(Role role) {
        roleDefinitionManager.updateRole(role);
    }
}
