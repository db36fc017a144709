// Stand-in for the host platform's ArtifactRegistry: the descriptors of the artifact types.
package com.hp.systinet.repository.sdm;

import com.hp.systinet.repository.sdm.desc.ArtifactDescriptor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArtifactRegistry {
    private final Map<String, ArtifactDescriptor> descriptors = new HashMap<String, ArtifactDescriptor>();

    public void setDescriptors(List<ArtifactDescriptor> list) {
        descriptors.clear();
        for (ArtifactDescriptor descriptor : list) {
            descriptors.put(descriptor.sdmName(), descriptor);
        }
    }

    public ArtifactDescriptor getArtifactDescriptor(String sdmName) {
        return descriptors.get(sdmName);
    }
}
