// Stand-in for the host platform's Principal: a user, group or role, equal by value.
package com.hp.systinet.security.role;

import com.hp.systinet.security.acl.PrincipalCategory;

public record Principal(PrincipalCategory principalCategory, String name) {
    public static Principal getUserPrincipal(String name) {
        return new Principal(PrincipalCategory.USER, name);
    }

    public static Principal getGroupPrincipal(String name) {
        return new Principal(PrincipalCategory.GROUP, name);
    }

    public PrincipalCategory getPrincipalCategory() {
        return principalCategory;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return principalCategory + ":" + name;
    }
}
