/*
 * Runs the migration bean against the sample installation and checks what it leaves behind. That
 * covers global configuration cleanup, decryption of the database password, the mapping from
 * perspectives to roles, instance ACLs and owners, person login names and primary owners, and
 * paging plus recovery after a failure. Each test empties the file-based H2 database, sets
 * install.location and starts Spring through initSpring; stop ends the context and clears the
 * passphrase property. Results are read back through beans of that context, or straight from the
 * CONFIGURATION table through rows().
 */
package com.hp.systinet.soa.security.migration;

import static com.hp.systinet.security.acl.Action.READ;
import static com.hp.systinet.security.acl.Action.WRITE;
import static com.hp.systinet.security.role.Principal.getGroupPrincipal;
import static com.hp.systinet.security.role.Principal.getUserPrincipal;
import static com.hp.systinet.spring.BeanFactoryHelper.getBean;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.systinet.configuration.pe.EncryptionPasswordManager;
import com.hp.systinet.ifwk.core.SpringContextHelper;
import com.hp.systinet.lang.Pair;
import com.hp.systinet.platform.RepositoryServiceAcl;
import com.hp.systinet.platform.lifecycle.impl.ApprovalLockingController;
import com.hp.systinet.repository.RepositoryService;
import com.hp.systinet.repository.command.FindCommand;
import com.hp.systinet.repository.criteria.filtering.PropertyFilter;
import com.hp.systinet.repository.sdm.ArtifactBase;
import com.hp.systinet.repository.sdm.generated.artifacts.PersonArtifact;
import com.hp.systinet.repository.sdm.properties.Uuid;
import com.hp.systinet.security.acl.Action;
import com.hp.systinet.security.acl.PrincipalCategory;
import com.hp.systinet.security.acl.PrincipalWithActions;
import com.hp.systinet.security.role.Principal;
import com.hp.systinet.security.role.RoleDefinitionManager;
import com.hp.systinet.security.role.RoleManager;
import com.hp.systinet.security.role.SubRole;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** migrate() on the sample installation, stubs/install, its database back at the starting rows. */
class MigrateTest {
    /**
     * This path is relative to the working directory. It is the database that rows() reads after
     * migrate.
     */
    private static final String DB = "jdbc:h2:./target/install/configuration";
    private SecurityOnlineMigration migration;

    @BeforeEach
    void start() throws Exception {
        try (Connection c = DriverManager.getConnection(DB, "sa", "")) {
            // All objects are dropped before Spring starts, so whatever the context creates or
            // loads begins from an empty database.
            c.createStatement().execute("DROP ALL OBJECTS");
        }
        // The property must be set before initSpring so that the context it starts sees the sample
        // installation.
        System.setProperty("install.location", "stubs/install");
        SecurityOnlineMigration.initSpring();
        migration = getBean(SecurityOnlineMigration.class);
    }

    @AfterEach
    void stop() {
        SecurityOnlineMigration.shutdownSpring();
        // The encryption test sets this system property. Clearing it keeps the value from reaching
        // later tests running in the same JVM.
        System.clearProperty("password.encryption.passphrase");
    }

    /**
     * Each key is SCOPE and NAME joined by one space, for example "global platform.ui.title". The
     * TreeMap keeps the keys sorted. A VAL that is null maps to null.
     */
    private static Map<String, String> rows() throws Exception {
        Map<String, String> rows = new TreeMap<String, String>();
        try (Connection c = DriverManager.getConnection(DB, "sa", "");
             ResultSet rs = c.createStatement().executeQuery("SELECT * FROM CONFIGURATION")) {
            while (rs.next()) {
                rows.put(rs.getString("SCOPE") + " " + rs.getString("NAME"), rs.getString("VAL"));
            }
        }
        return rows;
    }

    @Test
    void cleanupRemovesListedKeysAndPrefixesOnly() throws Exception {
        migration.migrate();
        // Of all the global rows, only these two may remain after migrate. Every other global key
        // of the sample must have been removed.
        assertEquals(Set.of("global platform.ui.title", "global shared.um.account.caseInsensitiveLoginName"),
                Set.copyOf(rows().keySet().stream().filter(k -> k.startsWith("global ")).toList()));
    }

    @Test
    void encryptedPasswordIsDecryptedWithThePassphrase(@TempDir Path install) throws Exception {
        // DB_CLOSE_DELAY=-1 keeps the in-memory database alive after the connection below is
        // closed, so it still exists when initDBCfg connects. The first connection creates the
        // database with user sa and password "secret".
        String url = "jdbc:h2:mem:encrypted;DB_CLOSE_DELAY=-1";
        DriverManager.getConnection(url, "sa", "secret").close();
        String algorithm = EncryptionPasswordManager.ALGORITHM;
        // Encrypts "secret" with the algorithm, salt, iteration count and IV that
        // EncryptionPasswordManager.decrypt uses, with the passphrase "pass", so that decrypt can
        // reverse it.
        Cipher cipher = Cipher.getInstance(algorithm);
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance(algorithm).generateSecret(new PBEKeySpec("pass".toCharArray())),
                new PBEParameterSpec(EncryptionPasswordManager.SALT, EncryptionPasswordManager.ITERATIONS, new IvParameterSpec(new byte[16])));
        Files.createDirectories(install.resolve("conf"));
        // The password is written only as Base64 ciphertext, and password.encryption.enabled=true
        // marks it as encrypted.
        Files.writeString(install.resolve("conf/local.properties"), "shared.db.url=" + url + "\nshared.db.username=sa\n"
                + "shared.db.password=" + Base64.getEncoder().encodeToString(cipher.doFinal("secret".getBytes()))
                + "\nshared.db.driver.class=org.h2.Driver\npassword.encryption.enabled=true\n");
        // Points the install location at the temporary directory. A LocalFileConfiguration built
        // without a file then reads this conf/local.properties.
        SpringContextHelper.init(install.toString());

        System.setProperty("password.encryption.passphrase", "pass");
        // With the right passphrase, the decrypted password must open the database. With a wrong
        // passphrase, initDBCfg must throw a RuntimeException.
        migration.initDBCfg();
        System.setProperty("password.encryption.passphrase", "wrong");
        assertThrows(RuntimeException.class, migration::initDBCfg);
    }

    /**
     * Returns the principals assigned to roleId in defaultDomain, in the order RoleManager returns
     * them. The callers compare lists, so that order matters.
     */
    private static List<Principal> assigned(String roleId) {
        return getBean(RoleManager.class).getRoleAssignments("defaultDomain", roleId).stream().map(Pair::getSecond).toList();
    }

    @Test
    void perspectivesToRoles() throws Exception {
        migration.migrate();
        RoleDefinitionManager definitions = getBean(RoleDefinitionManager.class);
        // alice's earlier assignment in the mapped domain is gone, bob's in another domain stays
        assertEquals(List.of(new Pair<String, Principal>("marketing", getUserPrincipal("bob"))),
                getBean(RoleManager.class).getRoleAssignments("marketing", "businessUser"));
        // After the migration, administrator must have admin as its only assignment.
        assertEquals(List.of(getUserPrincipal("admin")), assigned("administrator"));
        // m_Governance is new, with sub roles and under the parent; m_Reports is reused
        assertEquals(Set.of(new SubRole("businessUser")), definitions.findRole("m_Governance").getSubRoles());
        assertEquals(Set.of(new SubRole("m_Governance")), definitions.findRole("administrator").getSubRoles());
        assertEquals(Set.of(), definitions.findRole("m_Reports").getSubRoles());
        assertEquals(List.of(getGroupPrincipal("managers")), assigned("m_Reports"));
        assertNull(definitions.findRole("m_Default"), "ignored");
        // keys ending in "users" hold users, others groups: "John.Smith;mary,,bob", "analysts", "architects;managers"
        assertEquals(List.of(getUserPrincipal("John.Smith"), getUserPrincipal("mary"), getUserPrincipal("bob"),
                getGroupPrincipal("analysts")), assigned("businessUser"));
        assertEquals(List.of(getGroupPrincipal("architects"), getGroupPrincipal("managers")), assigned("m_Governance"));
    }

    /**
     * Builds an expected ACL entry in defaultDomain. Only ROLE entries also get defaultDomain as
     * their role domain; the other categories leave it unset.
     */
    private static PrincipalWithActions entry(PrincipalCategory category, String name, Action... actions) {
        PrincipalWithActions pwa = new PrincipalWithActions(new Principal(category, name), "defaultDomain", List.of(actions));
        if (category == PrincipalCategory.ROLE) {
            pwa.setRoleDomainId("defaultDomain");
        }
        return pwa;
    }

    @Test
    void instanceAcls() throws Exception {
        migration.migrate();
        RepositoryServiceAcl acl = getBean(RepositoryServiceAcl.class);
        // system artifacts: default ACL, and default owner where the domain has one
        assertEquals(List.of(entry(PrincipalCategory.GROUP, "everyone", READ)), acl.getAcl(new Uuid("taxonomy-1")));
        assertEquals("admin", acl.getOwner(new Uuid("taxonomy-1")));
        assertNull(acl.getOwner(new Uuid("taxonomy-2")));
        // governed: the stage's missing entries once each; bob's read entry was there
        assertEquals(List.of(entry(PrincipalCategory.USER, "bob", READ), entry(PrincipalCategory.GROUP, "testers", READ),
                entry(PrincipalCategory.ROLE, "architect", READ), entry(PrincipalCategory.USER, "alice", READ, WRITE),
                entry(PrincipalCategory.ROLE, "developer", READ, WRITE)), acl.getAcl(new Uuid("service-1")));
        // another owner than the stage's is only warned about; ungoverned artifacts are left alone
        assertEquals("carol", acl.getOwner(new Uuid("service-2")));
        assertEquals(List.of(), acl.getAcl(new Uuid("document-1")));
    }

    /**
     * Finds a person artifact by _uuid and returns the first match. An empty result makes get(0)
     * throw.
     */
    private static PersonArtifact person(String uuid) {
        return (PersonArtifact) getBean(RepositoryService.class)
                .findArtifacts(new FindCommand("personArtifact", new PropertyFilter("_uuid", new Uuid(uuid)))).get(0);
    }

    @Test
    void userProfiles() throws Exception {
        migration.migrate();
        RepositoryServiceAcl acl = getBean(RepositoryServiceAcl.class);
        // The login John.Smith is stored in lower case, and ownership of the profile moves to that
        // new name.
        assertEquals("john.smith", person("person-john").getLoginName());
        assertEquals("john.smith", acl.getOwner(new Uuid("person-john")));
        // "mary" is taken: the name stays, the ownership moves all the same
        assertEquals("Mary", person("person-mary2").getLoginName());
        assertEquals("mary", acl.getOwner(new Uuid("person-mary2")));
        // Primary owners are stored in the user scope "user/<domain>/<login>". The key uses the
        // login as the perspective spells it, here "John.Smith", not the lowercased one.
        assertEquals("GROUP:analysts", rows().get("user/topLevelDomain/John.Smith shared.user.primaryOwner"));
        assertEquals("GROUP:testers", rows().get("user/topLevelDomain/mary shared.user.primaryOwner"));
    }

    @Test
    void pagesPastOneThousandAndRestoresHandlersAndLockingAfterAFailure() throws Exception {
        RepositoryService repository = getBean(RepositoryService.class);
        List<ArtifactBase> persons = new ArrayList<ArtifactBase>();
        // Creates 1001 persons, p0 to p1000, which is one more than a page of 1000. Only p1000 has
        // a capital letter in its login ("Last"), so the two checks below pass only if migrate
        // reads beyond the first page.
        for (int i = 0; i <= 1000; i++) {
            PersonArtifact p = new PersonArtifact();
            p.set_uuid(new Uuid("p" + i));
            p.set_domainId("defaultDomain");
            p.setLoginName(i < 1000 ? "user" + i : "Last");
            persons.add(p);
        }
        repository.setArtifacts(persons);
        migration.migrate();
        // p1000 must get exactly one ACL entry, and its login must be lowercased to "last".
        assertEquals(1, getBean(RepositoryServiceAcl.class).getAcl(new Uuid("p1000")).size());
        assertEquals("last", person("p1000").getLoginName());

        // An ArtifactBase with no type makes migrate throw. Afterwards, no locking configuration
        // may remain, meaning approval locking is back on, and no event handler may be left
        // disabled.
        ArtifactBase unknownType = new ArtifactBase();
        unknownType.set_uuid(new Uuid("unknown"));
        repository.setArtifacts(List.of(unknownType));
        assertThrows(NullPointerException.class, migration::migrate);
        assertNull(getBean(ApprovalLockingController.class).getLockingConfiguration());
        assertTrue(repository.getRepositoryCallContext().getDisabledEventHandlers().isEmpty());
    }
}
