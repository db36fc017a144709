// Stand-in for the host platform's OwnerNameCodec: a user's owner name is its login name, others carry their category.
package com.hp.systinet.security.acl;

import com.hp.systinet.security.role.Principal;

public final class OwnerNameCodec {
    public static String encodePrincipalAsOwnerName(Principal principal) {
        return PrincipalCategory.USER.equals(principal.getPrincipalCategory())
                ? principal.getName() : principal.toString();
    }

    /** Reverses {@link #encodePrincipalAsOwnerName}; null gives null. */
    public static Principal decodeOwnerName2Principal(String owner) {
        if (owner == null) {
            return null;
        }
        for (PrincipalCategory category : PrincipalCategory.values()) {
            if (category != PrincipalCategory.USER && owner.startsWith(category + ":")) {
                return new Principal(category, owner.substring(category.name().length() + 1));
            }
        }
        return Principal.getUserPrincipal(owner);
    }
}
