// Stand-in for the host platform's SecurityContext: who the calls run as.
package com.hp.systinet.security.auth;

public class SecurityContext {
}
