// Stand-in for the host platform's TArtifactActionBean: an artifact type and the types it is obsoleted by.
package com.hp.systinet.platform.migration.model.xmlbeans;

public record TArtifactActionBean(String sdmName, TArtifactObsoletedByBean[] obsoletedByArray) {
    public String getSdmName() {
        return sdmName;
    }

    public TArtifactObsoletedByBean[] getObsoletedByArray() {
        return obsoletedByArray;
    }
}
