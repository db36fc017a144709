// Stand-in for the host platform's UpdateCommand: an artifact to store.
package com.hp.systinet.repository.command;

import com.hp.systinet.repository.sdm.ArtifactBase;

public record UpdateCommand(ArtifactBase artifact, boolean allProperties) {
}
