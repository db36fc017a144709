// Stand-in for the host platform's ArtifactDescriptor: an artifact type and the model it belongs to.
package com.hp.systinet.repository.sdm.desc;

public record ArtifactDescriptor(String sdmName, String modelId) {
    public String getModelId() {
        return modelId;
    }
}
