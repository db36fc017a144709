/*
 * Checks the default ACL migrator on the sample installation. The test starts the Spring context,
 * hands the migrator the legacyDefaultAcl bean and the image directory, and then compares the
 * default ACEs of defaultDomain with the expected list. It also checks that the legacy ACEs passed
 * in keep their own condition values after migration.
 */
package com.hp.systinet.soa.security.migration;

import static com.hp.systinet.spring.BeanFactoryHelper.getBean;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.hp.systinet.security.acl.AclManager;
import com.hp.systinet.security.acl.DefaultAce;
import com.hp.systinet.security.migration.DefaultAclMigrator;
import com.systinet.uddi.account.ei.ImportMain;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class DefaultAclMigratorImplTest {
    /**
     * shutdownSpring pairs with the initSpring call in the test, so that the next test starts its
     * own context.
     */
    @AfterEach
    void stop() {
        SecurityOnlineMigration.shutdownSpring();
    }

    @Test
    @SuppressWarnings("unchecked")
    void legacyDefaultAclOfTheSample() {
        // The property is set before initSpring so that the context it starts can see the sample
        // installation.
        System.setProperty("install.location", "stubs/install");
        SecurityOnlineMigration.initSpring();
        // The raw List lookup is why the unchecked warning is suppressed above.
        List<DefaultAce> legacy = ImportMain.getApplicationContext().getBean("legacyDefaultAcl", List.class);
        // Below, each ACE is rendered as CATEGORY:name ACTION, followed by its conditions sorted
        // by toString. The whole list is then sorted, so the check does not depend on the order in
        // which AclManager returns the ACEs.
        getBean(DefaultAclMigrator.class).migrateDefaultAcl(legacy, "stubs/install/image");
        // untouched types stay; copies for the public replacing type and the type still public replace the old
        // ACEs; non-public and unknown types, and ACEs without conditions or resource type, give none
        assertEquals(List.of("GROUP:everyone READ [RESOURCE_TYPE=personArtifact]",
                        "GROUP:everyone READ [RESOURCE_TYPE=taxonomyArtifact]",
                        "GROUP:readers READ [GROUP=staff, RESOURCE_TYPE=documentArtifact]",
                        "ROLE:architect WRITE [RESOURCE_TYPE=businessServiceArtifact]"),
                getBean(AclManager.class).getDefaultAcl(List.of(), List.of("defaultDomain")).stream()
                        .map(ace -> ace.getCategory() + ":" + ace.getName() + " " + ace.getAction() + " "
                                + ace.getConditions().stream().map(Object::toString).sorted().toList()).sorted().toList());
        // the copy's conditions are its own
        assertEquals("legacyServiceArtifact", legacy.get(0).getConditions().iterator().next().getValue());
    }
}
