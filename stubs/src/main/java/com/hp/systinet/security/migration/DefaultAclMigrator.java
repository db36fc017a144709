// Stand-in for the host platform's DefaultAclMigrator: what its offline migration calls to move legacy default ACLs.
package com.hp.systinet.security.migration;

import com.hp.systinet.security.acl.DefaultAce;

import java.util.List;

public interface DefaultAclMigrator {
    void migrateDefaultAcl(List<DefaultAce> defaultAclToMigrate, String imageRootDir);
}
