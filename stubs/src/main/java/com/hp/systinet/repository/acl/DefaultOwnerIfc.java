// Stand-in for the host platform's DefaultOwnerIfc: the default owner of artifacts.
package com.hp.systinet.repository.acl;

import com.hp.systinet.repository.sdm.ArtifactBase;

public interface DefaultOwnerIfc {
    String getOwnerForArtifactAsString(String domainId, ArtifactBase artifact);
}
