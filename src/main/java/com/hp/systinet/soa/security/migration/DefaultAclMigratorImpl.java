/*
 * Migrates legacy default ACEs into the "defaultDomain" default ACL. It first reads the model
 * changes under the image root directory and builds a map from each obsoleted artifact type to the
 * other types that replace it. Each legacy ACE that has a resource-type condition is then copied
 * for its own type and for each replacing type whose descriptor has model id "public", and the
 * copies are grouped by type. For every type that received copies, matching defaultDomain ACEs are
 * deleted and the copies are added. The application context must be injected before migration
 * because model-change parsing uses it.
 */
package com.hp.systinet.soa.security.migration;

import com.hp.systinet.platform.migration.model.xmlbeans.ModelChangesDocumentBean;
import com.hp.systinet.platform.migration.model.xmlbeans.TArtifactActionBean;
import com.hp.systinet.platform.migration.model.xmlbeans.TArtifactObsoletedByBean;
import com.hp.systinet.repository.sdm.ArtifactRegistry;
import com.hp.systinet.repository.sdm.desc.ArtifactDescriptor;
import com.hp.systinet.security.acl.AclManager;
import com.hp.systinet.security.acl.DefaultAce;
import com.hp.systinet.security.acl.DefaultAceCondition;
import com.hp.systinet.security.acl.DefaultAceCondition.ConditionCategory;
import com.hp.systinet.security.migration.DefaultAclMigrator;
import com.hp.systinet.soa.platform.model.ModelChangesUtils;
import com.hp.systinet.soa.security.migration.l10n.L10nSecurityMigration;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class DefaultAclMigratorImpl implements DefaultAclMigrator, ApplicationContextAware {

    static Log log = LogFactory.getLog(DefaultAclMigratorImpl.class.getName());

    @Autowired
    public AclManager aclManager;

    @Autowired
    public ArtifactRegistry artifactRegistry;

    private ApplicationContext applicationContext;

    /**
     * Only produces warnings: an ACE with a user, group or role condition is still migrated with
     * that condition copied unchanged.
     */
    private static final Set<ConditionCategory> UNSUPPORTED_CONDITIONS = new HashSet<ConditionCategory>();

    static {
        // conditions that are reported as unsupported during migration
        UNSUPPORTED_CONDITIONS.add(ConditionCategory.USER);
        UNSUPPORTED_CONDITIONS.add(ConditionCategory.GROUP);
        UNSUPPORTED_CONDITIONS.add(ConditionCategory.ROLE);
    }

    /**
     * imageRootDir is wrapped as a File and handed to ModelChangesUtils together with the
     * application context. Nothing is written until all legacy ACEs have been examined.
     */
    public void migrateDefaultAcl(List<DefaultAce> defaultAclToMigrate, String imageRootDir) {
        Map<String, List<DefaultAce>> migratedDefAces = new HashMap<String, List<DefaultAce>>();
        Map<String, Set<String>> obsoletedArtifactTypes  = new HashMap<String, Set<String>>();

        ModelChangesDocumentBean modelChangesDocumentBean = ModelChangesUtils.parseModelChanges(
                applicationContext, new File(imageRootDir));
        // A model-changes document without artifact actions leaves the obsoletion map empty, so
        // each ACE can only migrate under its own type.
        TArtifactActionBean[] artifactArray = modelChangesDocumentBean.getModelChanges().getArtifactArray();
        if (artifactArray != null) {
            for (TArtifactActionBean ar : artifactArray) {
                TArtifactObsoletedByBean[] aobs = ar.getObsoletedByArray();
                if (aobs != null) {
                    for (TArtifactObsoletedByBean aob : aobs) {
                        // Obsoleted-by entries without an SDM name carry no replacement type and
                        // are skipped.
                        if (aob.getSdmName() == null) {
                            continue;
                        }
                        // Self-references are dropped, so if type A is obsoleted by A and B, the
                        // map holds A -> {B}.
                        if (!ar.getSdmName().equals(aob.getSdmName())) {
                            Set<String> newAT = obsoletedArtifactTypes.get(ar.getSdmName());
                            if (newAT == null) {
                                newAT = new HashSet<String>();
                                obsoletedArtifactTypes.put(ar.getSdmName(), newAT);
                            }
                            newAT.add(aob.getSdmName());
                        }
                    }
                }
            }
        }

        for (DefaultAce legDefAce : defaultAclToMigrate) {
            Set<DefaultAceCondition> legCnds = legDefAce.getConditions();
            
            // An ACE without any condition set cannot be tied to a resource type, so it is logged
            // and skipped.
            if (legCnds == null) {
                log.warn(new L10nSecurityMigration("DAM.noCondition", legDefAce.toString()));
                continue;
            }

            String cndResourceType = null;
            // If several resource-type conditions are present, the last one met in the set's
            // iteration order wins.
            for (DefaultAceCondition legCnd : legCnds) {
                if (ConditionCategory.RESOURCE_TYPE.equals(legCnd.getCategory())) {
                    cndResourceType = legCnd.getValue();
                    continue;
                }
                
                if (UNSUPPORTED_CONDITIONS.contains(legCnd.getCategory())) {
                    log.warn(new L10nSecurityMigration("DAM.unsupportedCondition", legDefAce.toString()));
                }
            }

            // Without a resource-type condition there is no key to migrate under, so the ACE is
            // dropped with a warning.
            if (cndResourceType == null) {
                log.warn(new L10nSecurityMigration("DAM.noResourceTypeCondition", legDefAce.toString()));
                continue;
            }

            // A copy is made for each replacing type, retargeted to that type. Replacing types
            // that are missing from the registry or not in the public model only get a warning.
            if (obsoletedArtifactTypes.containsKey(cndResourceType)) {
                for (String newArtifactType : obsoletedArtifactTypes.get(cndResourceType)) {
                    ArtifactDescriptor ad = artifactRegistry.getArtifactDescriptor(newArtifactType);
                    if (ad != null && "public".equals(ad.getModelId())) {
                        addDefaultAce(migratedDefAces, newArtifactType, duplicateDefaultAce(legDefAce, newArtifactType));
                        log.info(new L10nSecurityMigration("DAM.resourceTypeChange", newArtifactType, legDefAce.toString()));
                    } else {
                        log.warn(new L10nSecurityMigration("DAM.resourceTypeChangeSystem", newArtifactType, legDefAce.toString()));
                    }
                }
            }

            // The original type is handled independently of any replacements, so an ACE can yield
            // several copies, for example one for A and one for B.
            ArtifactDescriptor ad = artifactRegistry.getArtifactDescriptor(cndResourceType);
            if (ad != null && "public".equals(ad.getModelId())) {
                addDefaultAce(migratedDefAces, cndResourceType, duplicateDefaultAce(legDefAce, cndResourceType));
            } else {
                log.warn(new L10nSecurityMigration("DAM.defaultACEremovedOrSystem", legDefAce.toString()));
            }

        }

        // The defaultDomain ACL is fetched again for each type, so it reflects deletions and
        // additions made for earlier types. Copies added earlier carry only their own type in
        // their resource-type conditions, so they never match a later, different key and are not
        // deleted.
        for (String resType : migratedDefAces.keySet()) {
            // And remove default ACL from "defaultDomain".
            List<DefaultAce> defDomainDefAces = aclManager.getDefaultAcl(Collections.<String>emptyList(), Arrays.asList("defaultDomain"));
            for (DefaultAce dddAce : defDomainDefAces) {
                boolean toDelete = false;
                // An existing ACE is deleted if any of its resource-type conditions names the
                // current type.
                for (DefaultAceCondition cnd : dddAce.getConditions()) {
                    if (ConditionCategory.RESOURCE_TYPE.equals(cnd.getCategory()) && resType.equals(cnd.getValue())) {
                        toDelete = true;
                        break;
                    }
                }
                if (toDelete) {
                    aclManager.deleteDefaultAce(dddAce, true);
                    log.info(new L10nSecurityMigration("DAM.defaultDomainDefaultAceRemoved", dddAce.toString()));
                }
            }

            // set ace domain id on new ACEs and add them to the domain
            for (DefaultAce dd : migratedDefAces.get(resType)) {
                // Copies keep the legacy ACE's domain id until here, where each is moved into
                // defaultDomain before being added.
                dd.setDefaultAceDomainId("defaultDomain");
                aclManager.addDefaultAce(dd);
                log.info(new L10nSecurityMigration("DAM.defaultDomainDefaultAceAdded", dd.toString()));
            }
        }

    }

    /**
     * Builds a copy with new condition objects, so the legacy ACE's condition set is not altered.
     * Every resource-type condition in the copy is set to resourceType, while the other conditions
     * keep their category, value, taxonomy URI and operator.
     */
    protected DefaultAce duplicateDefaultAce(DefaultAce da, String resourceType) {
        DefaultAce dup = new DefaultAce(da.getName(), da.getCategory(), da.getAction(), da.getRoleDomainId(), da.getDefaultAceDomainId());
        Set<DefaultAceCondition> cnds = da.getConditions();
        Set<DefaultAceCondition> dupCnds = new HashSet<DefaultAceCondition>();
        // A null condition set yields a copy with an empty set.
        if (cnds != null) {
            for (DefaultAceCondition cnd : cnds) {
                DefaultAceCondition newCnd = new DefaultAceCondition(cnd.getCategory(), cnd.getValue(), cnd.getTaxUri(), cnd.getOperator());
                dupCnds.add(newCnd);

                if (ConditionCategory.RESOURCE_TYPE.equals(cnd.getCategory())) {
                    newCnd.setValue(resourceType);
                }

            }
        }

        dup.setConditions(dupCnds);
        return dup;
    }

    /**
     * Creates the list for a type on first use. Putting it back again for an existing type just
     * reinserts the same list.
     */
    protected void addDefaultAce(Map<String, List<DefaultAce>> migratedDefAces, String cndResourceType, DefaultAce defaultAce) {
        List<DefaultAce> list = migratedDefAces.get(cndResourceType);
        if (list == null) {
            list = new LinkedList<DefaultAce>();
        }
        list.add(defaultAce);
        migratedDefAces.put(cndResourceType, list);
    }

    /**
     * Called by Spring on startup. The stored context is used only to parse model changes.
     */
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        this.applicationContext = applicationContext;
    }
}
