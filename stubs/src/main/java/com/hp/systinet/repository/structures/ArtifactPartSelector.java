// Stand-in for the host platform's ArtifactPartSelector: which parts of an artifact a search reads.
package com.hp.systinet.repository.structures;

public enum ArtifactPartSelector {
    ALL_PROPERTIES
}
