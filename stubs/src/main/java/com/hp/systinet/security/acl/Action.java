// Stand-in for the host platform's Action: what an ACL entry allows.
package com.hp.systinet.security.acl;

public enum Action {
    READ, WRITE
}
