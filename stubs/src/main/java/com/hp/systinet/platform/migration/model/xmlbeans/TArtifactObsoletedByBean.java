// Stand-in for the host platform's TArtifactObsoletedByBean: a type that replaces an obsoleted one.
package com.hp.systinet.platform.migration.model.xmlbeans;

public record TArtifactObsoletedByBean(String sdmName) {
    public String getSdmName() {
        return sdmName;
    }
}
