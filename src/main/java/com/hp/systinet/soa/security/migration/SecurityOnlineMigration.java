/*
 * Runs a security migration against a live repository and its shared database configuration, all
 * under the admin security context. Perspective flags stored in configuration become role
 * assignments, instance ACLs and owners are reconciled, person artifacts get a primary-owner user
 * property and optionally lowercased login names, and listed configuration keys are then deleted.
 * The static main starts Spring, which injects the collaborators and, through
 * setApplicationContext, records the bean in a static field used as the target of command-line
 * option callbacks. migrate must be the entry point, because it first creates the database
 * configuration that every later pass reads.
 */
package com.hp.systinet.soa.security.migration;

import com.hp.systinet.configuration.Configuration;
import com.hp.systinet.configuration.ScopeFactory;
import com.hp.systinet.configuration.db.DBConfigurationHelper;
import com.hp.systinet.configuration.file.LocalFileConfiguration;
import com.hp.systinet.configuration.pe.EncryptionPasswordManager;
import com.hp.systinet.configuration.scope.Scope;
import com.hp.systinet.ifwk.core.SpringContextHelper;
import com.hp.systinet.ifwk.core.pe.EncryptedPasswordHelper;
import com.hp.systinet.lang.Pair;
import com.hp.systinet.persistence.dao.selection.Pagination;
import com.hp.systinet.platform.RepositoryServiceAcl;
import com.hp.systinet.platform.lifecycle.GovernanceProcess;
import com.hp.systinet.platform.lifecycle.GovernanceRecord;
import com.hp.systinet.platform.lifecycle.governance.GovernanceApi;
import com.hp.systinet.platform.lifecycle.impl.ApprovalLockingController;
import com.hp.systinet.platform.lifecycle.process.GovernanceState;
import com.hp.systinet.platform.lifecycle.process.ProcessApi;
import com.hp.systinet.repository.RepositoryService;
import com.hp.systinet.repository.acl.DefaultOwnerIfc;
import com.hp.systinet.repository.command.FindCommand;
import com.hp.systinet.repository.command.UpdateCommand;
import com.hp.systinet.repository.criteria.filtering.PropertyFilter;
import com.hp.systinet.repository.events.RepositoryEvent;
import com.hp.systinet.repository.sdm.ArtifactBase;
import com.hp.systinet.repository.sdm.ArtifactRegistry;
import com.hp.systinet.repository.sdm.generated.artifacts.PersonArtifact;
import com.hp.systinet.repository.sdm.properties.Uuid;
import com.hp.systinet.repository.structures.ArtifactPartSelector;
import com.hp.systinet.security.SecurityManagerImpl;
import com.hp.systinet.security.acl.Action;
import com.hp.systinet.security.acl.OwnerNameCodec;
import com.hp.systinet.security.acl.PrincipalCategory;
import com.hp.systinet.security.acl.PrincipalWithActions;
import com.hp.systinet.security.auth.SecurityContext;
import com.hp.systinet.security.role.Principal;
import com.hp.systinet.security.role.Role;
import com.hp.systinet.security.role.RoleDefinitionManager;
import com.hp.systinet.security.role.RoleManager;
import com.hp.systinet.security.role.SubRole;
import com.hp.systinet.security.role.dao.RoleDao;
import com.hp.systinet.soa.security.migration.l10n.L10nSecurityMigration;
import com.hp.systinet.spring.BeanFactoryHelper;
import com.systinet.uddi.account.ei.ImportMain;

import gnu.getopt.LongOpt;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.systinet.getopt.manager.GetoptManager;

/**
 * SecurityOnlineMigration performs migration which operates with live system
 */
public class SecurityOnlineMigration implements ApplicationContextAware {
    private static final Log log = LogFactory.getLog(SecurityOnlineMigration.class);

    /**
     * Prefix of ids of roles created for unmapped perspectives
     */
    public static final String ROLE_MIGRATE_PREFIX = "m_";
    /**
     * Prefix that used by different perspective keys
     */
    public static final String PERSPECTIVE_KEY_PREFIX = "platform.ui.perspective";

    /**
     * Maps a role id to a list whose first element is a domain id and whose remaining elements are
     * perspective configuration keys; migratePerspectivesToRoles removes that first element from
     * the injected list itself, so each list must be mutable.
     */
    public Map<String, List<String>> rolePerspectiveMapping;

    /**
     * Full configuration keys that are skipped when roles are created for unmapped perspectives;
     * must be non-null whenever any unmapped perspective key remains, since contains is called on
     * it unconditionally.
     */
    public List<String> ignoredPerspectives;

    /**
     * Keys ending with "." act as prefixes whose every listed sub-key is removed; other entries
     * name a single key; null means no cleanup.
     */
    public List<String> configurationKeys2Remove;
    

    /**
     * Role ids attached as sub roles to every newly created m_ role; must be non-null whenever
     * such a role is created.
     */
    public List<String> newRoleSubRoles;

    /**
     * Id of an existing role that receives each new m_ role as a sub role; null skips this step,
     * otherwise findRole must return a role, as its result is dereferenced.
     */
    public String newRoleParentRole;

    @Autowired
    protected RoleManager roleManager;

    @Autowired
    protected RoleDefinitionManager roleDefinitionManager;

    /**
     * Pushed by migrate for the whole run, so every repository, role and ACL call below executes
     * with it.
     */
    @Autowired
    @Qualifier("security.adminContext")
    protected SecurityContext adminSecCtx;

    @Autowired
    protected RepositoryService repositoryService;

    @Autowired
    protected RepositoryServiceAcl repositoryServiceAcl;

    @Autowired
    protected ArtifactRegistry artifactRegistry;

    @Autowired
    private DefaultOwnerIfc defOwnerMgr;

    @Autowired
    private GovernanceApi governanceApi;

    @Autowired
    private ProcessApi processApi;

    @Autowired
    private RoleDao roleDao;

    @Autowired
    private ScopeFactory scopeFactory;

    @Autowired
    private ApprovalLockingController approvalLockingController;

    protected String imageRootDir;

    /**
     * Set when Spring calls setApplicationContext; main exits with -1 if it is still null after
     * initSpring, and passes it to the option manager as the callback target.
     */
    private static SecurityOnlineMigration instanceRef;

    /**
     * Database-backed configuration created by initDBCfg; it stays null until then, so every
     * migrate* pass depends on migrate calling initDBCfg first.
     */
    private Configuration dbCfg;


    /**
     * Creates the <code>com.hp.systinet.configuration.Configuration</code> instance.
     *
     * @throws IOException i/o exception can be thrown when operation with MM information
     */
    public void initDBCfg() throws IOException {
        // The passphrase is used to decrypt the password here and is also handed on to the
        // database configuration.
        String pePassphrase = System.getProperty("password.encryption.passphrase");

        // The local file configuration supplies the connection values unless a jdbc.properties
        // resource is found on the classpath.
        LocalFileConfiguration cfg = new LocalFileConfiguration(null);
        String connectionURL = (String) cfg.getProperty("shared.db.url");
        String userName = (String) cfg.getProperty("shared.db.username");
        String password = (String) cfg.getProperty("shared.db.password");
        String driverClass = (String) cfg.getProperty("shared.db.driver.class");
        String driverDir = (String) cfg.getProperty("shared.db.driver.dir");

        // When the resource exists it replaces all five values, and any key it lacks becomes null
        // rather than falling back to the file value.
        URL u = getClass().getResource("/META-INF/jdbc.properties");
        if (u != null) {
            Properties props = new Properties();
            try (InputStream in = u.openStream()) {
                props.load(in);
            }
            connectionURL = props.getProperty("shared.db.url");
            userName = props.getProperty("shared.db.username");
            password = props.getProperty("shared.db.password");
            driverClass = props.getProperty("shared.db.driver.class");
            driverDir = props.getProperty("shared.db.driver.dir");
        }

        // Without a configured driver directory the current working directory is used.
        if (driverDir == null)
            driverDir = ".";

        // The encryption flag always comes from the local file configuration, even when the
        // connection values came from jdbc.properties; when true, the password from either source
        // is decrypted before connecting.
        boolean peEnabled =
                Boolean.parseBoolean((String) cfg.getProperty("password.encryption.enabled"));
        if (peEnabled) {
            EncryptionPasswordManager m = EncryptedPasswordHelper.createClientEPManager(pePassphrase);
            password = m.decrypt(password);
        }
        dbCfg = DBConfigurationHelper.getDBConfiguration(connectionURL, userName, password, driverClass, driverDir, peEnabled, pePassphrase, false);
    }

    /**
     * Performs the whole migration.
     *
     * @throws java.io.IOException i/o exception thrown during migration when operation with MM files
     */
    public void migrate() throws IOException {
        // The finally block pops this context even when a pass throws; cleanup runs last, after
        // the passes that read configuration and repository data.
        SecurityManagerImpl.instance().pushSecurityContext(adminSecCtx);
        try {
            initDBCfg();
            migratePerspectivesToRoles();
            migrateInstanceAcl();
            migrateUserProfiles();
            migrateConfigurationCleanup();
        } finally {
            SecurityManagerImpl.instance().popSecurityContext();
        }
    }

    /**
     * Just remove useless configuration records
     */
    protected void migrateConfigurationCleanup() {
        // Null list means nothing is removed.
        if (configurationKeys2Remove != null) {
            for (String key : configurationKeys2Remove) {
                // For example "a.b." removes every property that listProperties returns for that
                // prefix, while "a.b.c" removes exactly that one key.
                if (key.endsWith(".")) {
                    // subKey removal
                    for (String wkey : dbCfg.listProperties(key)) {
                        dbCfg.removeProperty(wkey);
                    }
                } else {
                    dbCfg.removeProperty(key);
                }
            }
        }
    }

    /**
     * Transform person artifact's loginName and primaryGroup to new system.
     * Method now also ensures that all loginNames are only lowercase if
     * <code>shared.um.account.caseInsensitiveLoginName</code> configuration property
     * is set
     */
    protected void migrateUserProfiles() {
        // Pages of 1000 persons are read at offsets 0, 1000, 2000 and so on until the first empty
        // page ends the loop.
        int pgFirst = 0;
        int pgCount = 1000;

        // loginName transformation configuration
        boolean isCaseInsensitive =
                Boolean.parseBoolean((String) dbCfg.getProperty("shared.um.account.caseInsensitiveLoginName"));

        // disable listeners while migrating
        repositoryService.getRepositoryCallContext().disableEventHandlers(Arrays.asList("artifactChangesListener"));
        // The finally block re-enables the listener disabled above, whether or not the loop
        // completes.
        try {

            for (; ;) {
                Pagination pagination = new Pagination(pgFirst, pgCount);
                FindCommand findCmd = new FindCommand("personArtifact", null, ArtifactPartSelector.ALL_PROPERTIES, pagination);
                // simple filtered search --> if null == all
                List<ArtifactBase> aPage = repositoryService.findArtifacts(findCmd);
                if (aPage.isEmpty()) {
                    break;
                }
                for (ArtifactBase ab : aPage) {
                    PersonArtifact pa = (PersonArtifact) ab;
                    String loginName = pa.getLoginName();
                    String primaryGroup = pa.getPrimaryGroup();
                    // Only persons with both a login name and a primary group get the property,
                    // written into that user's scope under "topLevelDomain" as the group principal
                    // encoded as an owner name.
                    if (loginName != null && primaryGroup != null) {
                        Scope scope = scopeFactory.getUserScope(loginName, "topLevelDomain");
                        dbCfg.setProperty(scope, "shared.user.primaryOwner", OwnerNameCodec.encodePrincipalAsOwnerName(
                                Principal.getGroupPrincipal(primaryGroup)));
                    }

                    // lowercase the loginName unless another person artifact already uses the lowercase form
                    if (isCaseInsensitive && loginName != null) {
                        // For example "JSmith" becomes "jsmith", and a person artifact whose
                        // loginName is already "jsmith" is searched for; names already in
                        // lowercase skip this block entirely.
                        String lwLoginName = loginName.toLowerCase();
                        if (!lwLoginName.equals(loginName)) {
                            PropertyFilter pf = new PropertyFilter("loginName", lwLoginName);
                            FindCommand pfc = new FindCommand("personArtifact", pf);
                            List<ArtifactBase> fr = repositoryService.findArtifacts(pfc);
                            // The rename happens only when no person already holds the lowercase
                            // name; otherwise a warning is logged and the login name is left
                            // unchanged.
                            if (fr.isEmpty()) {
                                // no conflict found
                                pa.setLoginName(lwLoginName);
                                UpdateCommand uc = new UpdateCommand(pa, true);
                                repositoryService.updateArtifact(uc);
                                log.info(new L10nSecurityMigration("SOM.PersonArtifactLoginNameChanged",
                                        artifactToString(pa), lwLoginName));
                            } else {
                                log.warn(new L10nSecurityMigration("SOM.PersonArtifactLoginNameNotChanged",
                                        artifactToString(pa), lwLoginName));
                            }
                            // Data ownership is moved to the lowercase name in both branches,
                            // whether or not the login name itself was changed.
                            repositoryService.changeDataOwnership(pa.get_uuid(), lwLoginName);

                        }
                    }
                }
                pgFirst += pgCount;
            }
        } finally {
            repositoryService.getRepositoryCallContext().enableEventHandlers(Arrays.asList("artifactChangesListener"));
        }

    }

    /**
     * Migrate acls of all instances in repository.
     * <p/>
     * System artifacts get the default acl and default owner, while regular artifacts
     * are checked against the acls of their governance stage
     */
    protected void migrateInstanceAcl() {
        // Same paging scheme as migrateUserProfiles: 1000 artifacts per page, stopping at the
        // first empty page.
        int pgFirst = 0;
        int pgCount = 1000;

        // prevent listener overhead
        repositoryService.getRepositoryCallContext().disableEventHandlers(Arrays.asList("artifactChangesListener"));
        // Approval locking is disabled with a configuration whose shouldAllow returns true for
        // every event, so the ACL and owner updates below pass through it.
        approvalLockingController.disableApprovalLocking(new ApprovalLockingController.LockingConfiguration() {
            public boolean shouldAllow(RepositoryEvent event) {
                return true;
            }
        });
        try {

            for (; ;) {
                Pagination pagination = new Pagination(pgFirst, pgCount);
                // Querying "artifactBase" selects artifacts of every type.
                FindCommand findCmd = new FindCommand(
                        "artifactBase"
                        , null // no filtering
                        , null // all properties
                        , pagination);
                List<ArtifactBase> aPage = repositoryService.findArtifacts(findCmd);
                if (aPage.isEmpty()) {
                    break;
                }
                for (ArtifactBase ab : aPage) {
                    String artifactSdmName = ab.get_artifactSdmName();
                    // Artifacts whose descriptor belongs to the "sys" model get default ACLs and
                    // owner; every other artifact goes through the governance-stage check.
                    if ("sys".equals(artifactRegistry.getArtifactDescriptor(artifactSdmName).getModelId())) {
                        // system sdm model
                        applyInstanceSecurityOnSystemArtifact(ab);
                    } else {
                        applyInstanceSecurityOnPublicArtifact(ab);
                    }
                }
                pgFirst += pgCount;
            }
        } finally {
            // Teardown runs in reverse order of setup: locking is restored first, then the event
            // listener.
            approvalLockingController.enableApprovalLocking();
            repositoryService.getRepositoryCallContext().enableEventHandlers(Arrays.asList("artifactChangesListener"));
        }

    }

    /**
     * Add acls defined for the current governance stage to model artifacts and check their owner.
     *
     * @param ab artifact whose governance stage should be checked against to check ACLs and Owner of
     *           artifact as well
     */
    protected void applyInstanceSecurityOnPublicArtifact(ArtifactBase ab) {
        Uuid uuid = ab.get_uuid();
        GovernanceRecord gr = governanceApi.getGovernanceRecord(uuid);
        // Artifacts without a governance record or not governed are left untouched.
        if (gr != null && gr.isGoverned()) {

            // ok - we have governed artifact - if it does not match stage acls we change the records
            Long processId = gr.getProcessId();
            GovernanceProcess process = processApi.getProcess(processId);
            // The stage is looked up in the artifact's process by the record's current state name.
            GovernanceState stage = process.getState(gr.getState());

            // get current state of acl assignments
            Set<Principal> pros = stage.getPrincipalsWithReadOnlyAccess();
            Set<Principal> prws = stage.getPrincipalsWithReadWriteAccess();
            // get current acls
            List<PrincipalWithActions> acl = repositoryServiceAcl.getAcl(uuid);
            // Each read-only principal becomes a READ entry in the artifact's domain; role
            // principals are also scoped to that domain through setRoleDomainId.
            for (Principal pro : pros) {
                PrincipalWithActions pwa = new PrincipalWithActions(pro,
                        ab.get_domainId(),
                        Action.READ);
                if (PrincipalCategory.ROLE.equals(pro.getPrincipalCategory())) {
                    pwa.setRoleDomainId(ab.get_domainId());
                }

                // An entry is added only when the current list lacks an equal one, and the list is
                // fetched again after each addition so later comparisons see it; existing entries
                // are never removed here.
                if (!acl.contains(pwa)) {
                    // add missing entry and log this occurrence
                    repositoryServiceAcl.addAcl(Arrays.asList(uuid), Arrays.asList(pwa));
                    // update current ace list
                    acl = repositoryServiceAcl.getAcl(uuid);
                    log.info(new L10nSecurityMigration("SOM.systemArtifactAclChanged",
                            artifactToString(ab), pwa));
                }
            }
            // Read-write principals are handled the same way, with a READ plus WRITE entry.
            for (Principal prw : prws) {
                PrincipalWithActions pwa = new PrincipalWithActions(prw,
                        ab.get_domainId(),
                        Arrays.asList(Action.READ, Action.WRITE));
                if (PrincipalCategory.ROLE.equals(prw.getPrincipalCategory())) {
                    pwa.setRoleDomainId(ab.get_domainId());
                }
                if (!acl.contains(pwa)) {
                    // add missing entry and log this occurrence
                    repositoryServiceAcl.addAcl(Arrays.asList(uuid), Arrays.asList(pwa));
                    // update current ace list
                    acl = repositoryServiceAcl.getAcl(uuid);
                    log.info(new L10nSecurityMigration("SOM.systemArtifactAclChanged",
                            artifactToString(ab), pwa));
                }
            }

            // check if stage owner is the same as the owner of the artifact
            Principal stageOwner = stage.getPrincipalOwner();
            // A differing owner is only logged; the artifact's owner is not changed on this path.
            if (stageOwner != null) {
                String owner = repositoryServiceAcl.getOwner(uuid);
                if (!OwnerNameCodec.encodePrincipalAsOwnerName(stageOwner).equals(owner)) {
                    log.warn(new L10nSecurityMigration("SOM.systemArtifactOwnerDiffer",
                            artifactToString(ab),
                            OwnerNameCodec.decodeOwnerName2Principal(owner),
                            stageOwner));
                }

            }

        }
    }

    /**
     * Set owner and default acls of system artifact.
     *
     * @param ab artifact whose acls are reset
     */
    protected void applyInstanceSecurityOnSystemArtifact(ArtifactBase ab) {
        // set default acl and default owner
        repositoryServiceAcl.applyDefaultAcl(ab.get_uuid(), true);
        // The default owner depends on the artifact's domain and the artifact itself; when none is
        // returned the current owner stays, but the log line below is still written.
        String defOwner = defOwnerMgr.getOwnerForArtifactAsString(ab.get_domainId(), ab);
        if (defOwner != null) {
            repositoryServiceAcl.changeDataOwnership(ab.get_uuid(), defOwner);
        }
        log.info(new L10nSecurityMigration("SOM.systemArtifactAclOwnerChanged",
                artifactToString(ab)));
    }

    /**
     * Build short description of artifact for log.
     *
     * @param ab artifact to describe
     * @return short artifact description
     */
    private String artifactToString(ArtifactBase ab) {
        // Produces text of the form "sdmName(uuid) name" for log messages.
        return new StringBuilder().append(ab.get_artifactSdmName())
                .append("(").append(ab.get_uuid()).append(")")
                .append(" ").append(ab.getName()).toString();
    }

    /**
     * Migrate perspective flags into defined roles.
     */
    protected void migratePerspectivesToRoles() {

        log.info(new L10nSecurityMigration("SOM.perspectiveMigrationBegin"));

        // create set of perspectives that are not migrated
        Set<String> perspectiveKeys =
                new HashSet<String>(dbCfg.listProperties(PERSPECTIVE_KEY_PREFIX));

        // mapped perspectives
        for (String roleId : rolePerspectiveMapping.keySet()) {
            // For example a mapping roleX to ["domainA", key1, key2] yields domainA as the domain
            // and leaves [key1, key2] in the list for the loop below.
            List<String> values = rolePerspectiveMapping.get(roleId);
            if (values != null) {
                String domainId = values.get(0);
                values.remove(0);
                // clean previously set assignments in this domain
                for (Pair<String, Principal> assign : roleManager.getRoleAssignments(domainId, roleId)) {
                    // Only assignments whose domain equals the mapped domain are removed before
                    // reassigning.
                    if (domainId.equals(assign.getFirst())) {
                        roleManager.removeFromRole(roleId, assign.getSecond(), domainId);
                    }
                }
                // found perspectives
                for (String pId : values) {
                    // Removing mapped keys here keeps the unmapped-perspective pass below from
                    // creating an extra role for them.
                    perspectiveKeys.remove(pId);
                    assignPerspectiveToRole(dbCfg, roleId, domainId, pId);
                }
            }
        }

        // check unknown perspectives removing ignored ones and assigning 
        // different perspectives to newly created role
        for (String pKey : perspectiveKeys) {
            if (!ignoredPerspectives.contains(pKey)) {
                // For example "platform.ui.perspective.businessPartner" gives pId
                // "businessPartner", roleName "BusinessPartner" and role id "m_BusinessPartner"; a
                // key ending in "." leaves pId empty and charAt(0) throws
                // StringIndexOutOfBoundsException.
                String pId = pKey.substring(pKey.lastIndexOf(".") + 1);

                String roleName = ("" + pId.charAt(0)).toUpperCase() + pId.substring(1);
                pId = ROLE_MIGRATE_PREFIX + roleName;
                // check if role exists
                Role role = roleDefinitionManager.findRole(pId);
                // An existing role with that id is reused, so keys sharing the same last segment
                // share a single role.
                if (role == null) {
                    // create new role 
                    role = new Role(pId, roleName, "");
                    // The new role has an empty description and gets every configured default sub
                    // role.
                    Set<SubRole> subRoles = new HashSet<SubRole>();
                    for (String defaultSubRole : newRoleSubRoles) {
                        subRoles.add(new SubRole(defaultSubRole));
                    }
                    role.setSubRoles(subRoles);
                    roleDefinitionManager.createRole(role);
                    if (newRoleParentRole != null) {
                        // add the new role as a sub role of the parent role
                        Role parentRole = roleDefinitionManager.findRole(newRoleParentRole);
                        Set<SubRole> pSubRoles = parentRole.getSubRoles();
                        pSubRoles.add(new SubRole(pId));
                        parentRole.setSubRoles(pSubRoles);
                        roleDao.update(parentRole);
                        // reload and update the new role
                        role = roleDefinitionManager.findRole(pId);
                        roleDefinitionManager.updateRole(role);
                    }
                }
                // Unmapped perspectives are always assigned in "defaultDomain", reading principals
                // from the full key pKey, since pId now holds the role id.
                assignPerspectiveToRole(dbCfg, pId, "defaultDomain", pKey);
            }
        }

        log.info(new L10nSecurityMigration("SOM.perspectiveMigrationEnd"));
    }

    /**
     * Assign principals to roles having only particular perspective.
     * Takes perspective from provided configuration and assigns all users
     * to given role within given domain
     *
     * @param cfg      configuration from which perspectives are migrated
     * @param roleId   role id to witch users should be assigned
     * @param domainId domain id to witch users should be assigned
     * @param pKey     a configuration perspective key to parse
     */
    private void assignPerspectiveToRole(Configuration cfg,
                                         String roleId,
                                         String domainId,
                                         String pKey) {
        // A missing key assigns no one.
        String val = (String) cfg.getProperty(pKey);
        if (val != null) {
            // Principal ids are separated by commas or semicolons and are not trimmed, so
            // "u1,u2;u3" yields three ids, while " u2" would keep its leading space.
            StringTokenizer st = new StringTokenizer(val, ",;");
            // assign role
            while (st.hasMoreTokens()) {
                String principalId = st.nextToken();
                Principal p;
                // Keys ending with "users" hold user ids; every other key is read as a list of
                // group ids.
                if (pKey.endsWith("users")) {
                    p = Principal.getUserPrincipal(principalId);
                } else {
                    p = Principal.getGroupPrincipal(principalId);
                }
                roleManager.assignToRole(roleId, p, domainId);
                log.info(new L10nSecurityMigration("SOM.principalAssignedToRole", p, roleId, domainId));
            }
        }
    }

    /*
    PROPERTIES
    */

    public Map<String, List<String>> getRolePerspectiveMapping() {
        return rolePerspectiveMapping;
    }

    public void setRolePerspectiveMapping(Map<String, List<String>> rolePerspectiveMapping) {
        this.rolePerspectiveMapping = rolePerspectiveMapping;
    }

    public List<String> getIgnoredPerspectives() {
        return ignoredPerspectives;
    }

    public void setIgnoredPerspectives(List<String> ignoredPerspectives) {
        this.ignoredPerspectives = ignoredPerspectives;
    }

    /*
    GetOpt
    */

    public void setImageRootDir(String imageRootDir) {
        // Called by the option manager for the imageRootDir option registered in main.
        this.imageRootDir = imageRootDir;
    }

    /*
    SPRING configuration
    */

    public void setConfigurationKeys2Remove(List<String> configurationKeys2Remove) {
        // Injected from Spring configuration, like the two setters below.
        this.configurationKeys2Remove = configurationKeys2Remove;
    }

    public void setNewRoleSubRoles(List<String> newRoleSubRoles) {
        this.newRoleSubRoles = newRoleSubRoles;
    }

    public void setNewRoleParentRole(String newRoleParentRole) {
        this.newRoleParentRole = newRoleParentRole;
    }

    /**
     * Main method to invoke migration
     *
     * @param args command line options
     * @throws IOException propagated exception coming from <code>migrate</code> method
     */
    public static void main(String[] args) throws IOException {

        // Spring must start before the check below, because the bean is created and instanceRef is
        // set during context startup.
        initSpring();
        try {
            if (instanceRef == null) {
                System.err.println("INCORRECT INIT");
                System.exit(-1);
            }
            GetoptManager getoptManager = new GetoptManager("SecurityMigrationImpl", args, instanceRef, "optionErrorHandler");
            // With no arguments, help is printed and optionHelp calls System.exit, so the finally
            // block does not run on that path.
            if (args.length < 1) {
                instanceRef.optionHelp(null);
            } else {

                // Each option names a method that the option manager invokes on instanceRef while
                // process runs.
                getoptManager.addOption("imageRootDir", LongOpt.OPTIONAL_ARGUMENT, "setImageRootDir");

                getoptManager.addOption("help", LongOpt.NO_ARGUMENT, "optionHelp");
                getoptManager.addOption('h', LongOpt.NO_ARGUMENT, "optionHelp");

                // Parse errors reach optionErrorHandler, and "help" or "h" reach optionHelp; both
                // end the JVM before migration starts.
                getoptManager.process();

                // The bean is fetched from the Spring factory, with its injected fields and
                // configured lists, before the full migration runs.
                SecurityOnlineMigration som = BeanFactoryHelper.getBean(SecurityOnlineMigration.class);
                som.migrate();
            }

        } finally {
            // Runs after a normal return or an exception, but not after System.exit.
            shutdownSpring();
        }
    }

    public static void shutdownSpring() {
        // Shutdown is delegated to ImportMain, which also started the context in initSpring.
        ImportMain.destroySpring();
    }

    /**
     * Initialize spring context
     */
    public static void initSpring() {
        // Without the install.location system property, the directory of this class's package
        // resource is used as the install location.
        String installLocation = System.getProperty("install.location");
        if (installLocation == null) {
            installLocation = SecurityOnlineMigration.class.getResource(".").getFile();
        }
        // SpringContextHelper is initialised with the install location before ImportMain starts
        // the Spring context.
        SpringContextHelper.init(installLocation);
        ImportMain.initSpring();
    }


    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        // Spring calls this during context startup; storing the instance makes it reachable from
        // the static main.
        instanceRef = this;
    }

    public void optionErrorHandler(int getopt, int optopt) {
        // Any option parsing error ends the process with status -1.
        System.exit(-1);
    }

    public void optionHelp(String help) {
        // Prints the localized help text and exits with status 0.
        System.err.println(new L10nSecurityMigration("SOM_HELP"));
        System.exit(0);
    }

}
