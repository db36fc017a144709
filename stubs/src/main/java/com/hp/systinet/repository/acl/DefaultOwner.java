// Stand-in for the host platform's default owner manager: an owner name per domain id.
package com.hp.systinet.repository.acl;

import com.hp.systinet.repository.sdm.ArtifactBase;

import java.util.HashMap;
import java.util.Map;

public class DefaultOwner implements DefaultOwnerIfc {
    private Map<String, String> owners = new HashMap<String, String>();

    public void setOwners(Map<String, String> owners) {
        this.owners = owners;
    }

    public String getOwnerForArtifactAsString(String domainId, ArtifactBase artifact) {
        return owners.get(domainId);
    }
}
