// Stand-in for the host platform's offline migration: hands the legacy default ACL to the DefaultAclMigrator bean.
package com.hp.systinet.security.migration;

import com.hp.systinet.security.acl.DefaultAce;
import com.hp.systinet.soa.security.migration.SecurityOnlineMigration;
import com.hp.systinet.spring.BeanFactoryHelper;
import com.systinet.uddi.account.ei.ImportMain;

import java.util.List;

public final class OfflineDefaultAclMigration {
    /**
     * @param args the image root directory
     */
    @SuppressWarnings("unchecked")
    public static void main(String[] args) {
        SecurityOnlineMigration.initSpring();
        try {
            List<DefaultAce> legacyAcl = ImportMain.getApplicationContext().getBean("legacyDefaultAcl", List.class);
            BeanFactoryHelper.getBean(DefaultAclMigrator.class).migrateDefaultAcl(legacyAcl, args[0]);
        } finally {
            SecurityOnlineMigration.shutdownSpring();
        }
    }
}
