// Stand-in for the host platform's PersonArtifact: a person with its login name and primary group.
package com.hp.systinet.repository.sdm.generated.artifacts;

import com.hp.systinet.repository.sdm.ArtifactBase;

public class PersonArtifact extends ArtifactBase {
    private String loginName;
    private String primaryGroup;

    public PersonArtifact() {
        set_artifactSdmName("personArtifact");
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getPrimaryGroup() {
        return primaryGroup;
    }

    public void setPrimaryGroup(String primaryGroup) {
        this.primaryGroup = primaryGroup;
    }
}
