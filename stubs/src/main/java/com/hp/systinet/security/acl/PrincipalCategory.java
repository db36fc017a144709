// Stand-in for the host platform's PrincipalCategory.
package com.hp.systinet.security.acl;

public enum PrincipalCategory {
    USER, GROUP, ROLE
}
