// Stand-in for the host platform's SubRole: a role included in another, equal by role id.
package com.hp.systinet.security.role;

public record SubRole(String roleId) {
}
