// Stand-in for the host platform's AclManager: the default ACEs, in memory.
package com.hp.systinet.security.acl;

import java.util.ArrayList;
import java.util.List;

public class AclManager {
    private List<DefaultAce> defaultAces = new ArrayList<DefaultAce>();

    public void setDefaultAces(List<DefaultAce> defaultAces) {
        this.defaultAces = defaultAces;
    }

    public List<DefaultAce> getDefaultAces() {
        return defaultAces;
    }

    /** The ACEs in one of those default-ACE domains and, unless empty, role domains. */
    public List<DefaultAce> getDefaultAcl(List<String> roleDomainIds, List<String> defaultAceDomainIds) {
        List<DefaultAce> found = new ArrayList<DefaultAce>();
        for (DefaultAce ace : defaultAces) {
            if (defaultAceDomainIds.contains(ace.getDefaultAceDomainId())
                    && (roleDomainIds.isEmpty() || roleDomainIds.contains(ace.getRoleDomainId()))) {
                found.add(ace);
            }
        }
        return found;
    }

    public void deleteDefaultAce(DefaultAce ace, boolean propagate) {
        defaultAces.remove(ace);
    }

    public void addDefaultAce(DefaultAce ace) {
        defaultAces.add(ace);
    }
}
