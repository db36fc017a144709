// Stand-in for the host platform's ArtifactBase: the properties every artifact has.
package com.hp.systinet.repository.sdm;

import com.hp.systinet.repository.sdm.properties.Uuid;

public class ArtifactBase implements Cloneable {
    private Uuid uuid;
    private String artifactSdmName = "artifactBase";
    private String domainId;
    private String name;

    public Uuid get_uuid() {
        return uuid;
    }

    public void set_uuid(Uuid uuid) {
        this.uuid = uuid;
    }

    public String get_artifactSdmName() {
        return artifactSdmName;
    }

    public void set_artifactSdmName(String artifactSdmName) {
        this.artifactSdmName = artifactSdmName;
    }

    public String get_domainId() {
        return domainId;
    }

    public void set_domainId(String domainId) {
        this.domainId = domainId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** A copy, as the repository hands out. */
    public ArtifactBase copy() {
        try {
            return (ArtifactBase) clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
