// Stand-in for the host platform's RepositoryService: artifacts kept in memory.
package com.hp.systinet.repository;

import com.hp.systinet.platform.RepositoryServiceAcl;
import com.hp.systinet.repository.command.FindCommand;
import com.hp.systinet.repository.command.UpdateCommand;
import com.hp.systinet.repository.sdm.ArtifactBase;
import com.hp.systinet.repository.sdm.properties.Uuid;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Stream;

import org.springframework.beans.BeanWrapperImpl;
import org.springframework.beans.factory.annotation.Autowired;

public class RepositoryService {
    private final Map<Uuid, ArtifactBase> artifacts = new LinkedHashMap<Uuid, ArtifactBase>();
    private final RepositoryCallContext callContext = new RepositoryCallContext();

    @Autowired
    private RepositoryServiceAcl repositoryServiceAcl;

    public void setArtifacts(List<ArtifactBase> list) {
        artifacts.clear();
        for (ArtifactBase artifact : list) {
            artifacts.put(artifact.get_uuid(), artifact);
        }
    }

    /** Copies of the artifacts of the sdm name ("artifactBase": all) that pass the filter, in the window. */
    public List<ArtifactBase> findArtifacts(FindCommand cmd) {
        Stream<ArtifactBase> found = artifacts.values().stream()
                .filter(a -> "artifactBase".equals(cmd.sdmName()) || cmd.sdmName().equals(a.get_artifactSdmName()))
                .filter(a -> cmd.filter() == null || Objects.equals(cmd.filter().value(),
                        new BeanWrapperImpl(a).getPropertyValue(cmd.filter().property())));
        if (cmd.pagination() != null) {
            found = found.skip(cmd.pagination().first()).limit(cmd.pagination().count());
        }
        return found.map(ArtifactBase::copy).toList();
    }

    public void updateArtifact(UpdateCommand cmd) {
        artifacts.put(cmd.artifact().get_uuid(), cmd.artifact().copy());
    }

    public void changeDataOwnership(Uuid uuid, String owner) {
        repositoryServiceAcl.changeDataOwnership(uuid, owner);
    }

    public RepositoryCallContext getRepositoryCallContext() {
        return callContext;
    }

    /** Keeps the names of the disabled event handlers. */
    public static class RepositoryCallContext {
        private final Set<String> disabledEventHandlers = new HashSet<String>();

        public void disableEventHandlers(List<String> names) {
            disabledEventHandlers.addAll(names);
        }

        public void enableEventHandlers(List<String> names) {
            disabledEventHandlers.removeAll(names);
        }

        public Set<String> getDisabledEventHandlers() {
            return disabledEventHandlers;
        }
    }
}
