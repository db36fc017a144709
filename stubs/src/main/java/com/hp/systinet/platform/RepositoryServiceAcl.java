// Stand-in for the host platform's RepositoryServiceAcl: the ACL and owner of each artifact, in memory.
package com.hp.systinet.platform;

import com.hp.systinet.repository.RepositoryService;
import com.hp.systinet.repository.command.FindCommand;
import com.hp.systinet.repository.criteria.filtering.PropertyFilter;
import com.hp.systinet.repository.sdm.ArtifactBase;
import com.hp.systinet.repository.sdm.properties.Uuid;
import com.hp.systinet.security.acl.AclManager;
import com.hp.systinet.security.acl.DefaultAce;
import com.hp.systinet.security.acl.DefaultAceCondition;
import com.hp.systinet.security.acl.DefaultAceCondition.ConditionCategory;
import com.hp.systinet.security.acl.PrincipalWithActions;
import com.hp.systinet.security.role.Principal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;

public class RepositoryServiceAcl {
    private Map<Uuid, List<PrincipalWithActions>> acls = new HashMap<Uuid, List<PrincipalWithActions>>();
    private Map<Uuid, String> owners = new HashMap<Uuid, String>();

    @Autowired
    private AclManager aclManager;

    @Autowired
    private RepositoryService repositoryService;

    public void setAcls(Map<Uuid, List<PrincipalWithActions>> acls) {
        this.acls = acls;
    }

    public void setOwners(Map<Uuid, String> owners) {
        this.owners = owners;
    }

    /** A copy of the artifact's ACL. */
    public List<PrincipalWithActions> getAcl(Uuid uuid) {
        return new ArrayList<PrincipalWithActions>(acls.getOrDefault(uuid, List.of()));
    }

    public void addAcl(List<Uuid> uuids, List<PrincipalWithActions> entries) {
        for (Uuid uuid : uuids) {
            acls.computeIfAbsent(uuid, u -> new ArrayList<PrincipalWithActions>()).addAll(entries);
        }
    }

    public String getOwner(Uuid uuid) {
        return owners.get(uuid);
    }

    public void changeDataOwnership(Uuid uuid, String owner) {
        owners.put(uuid, owner);
    }

    /** One entry in the artifact's domain for each default ACE of its resource type. */
    public void applyDefaultAcl(Uuid uuid, boolean recursive) {
        ArtifactBase artifact = repositoryService.findArtifacts(
                new FindCommand("artifactBase", new PropertyFilter("_uuid", uuid))).get(0);
        List<PrincipalWithActions> acl = new ArrayList<PrincipalWithActions>();
        for (DefaultAce ace : aclManager.getDefaultAces()) {
            for (DefaultAceCondition condition : ace.getConditions()) {
                if (ConditionCategory.RESOURCE_TYPE.equals(condition.getCategory())
                        && artifact.get_artifactSdmName().equals(condition.getValue())) {
                    acl.add(new PrincipalWithActions(new Principal(ace.getCategory(), ace.getName()),
                            artifact.get_domainId(), ace.getAction()));
                }
            }
        }
        acls.put(uuid, acl);
    }
}
