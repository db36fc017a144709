/*
 * Supplies localized messages for the security migration code by overriding getBundle so that
 * message keys resolve against a resource bundle in this class's package.
 */
package com.hp.systinet.soa.security.migration.l10n;

import java.util.Locale;
import java.util.ResourceBundle;

import org.hp.systinet.localization.L10n;

public class L10nSecurityMigration extends L10n {
    /**
     * Resolves to com.hp.systinet.soa.security.migration.l10n.securitymigrationmessages, so the
     * bundle files must sit in this package on the classpath.
     */
    private static final String BUNDLE_NAME = L10nSecurityMigration.class.getPackage().getName() + ".securitymigrationmessages";

    @Override
    protected ResourceBundle getBundle(Locale locale) {
        // Throws MissingResourceException when no bundle with this base name is found for the
        // locale or its fallbacks.
        return ResourceBundle.getBundle(BUNDLE_NAME, locale);
    }

    public L10nSecurityMigration(String key) {
        super(key);
    }

    public L10nSecurityMigration(String key, Object... params) {
        super(key, params);
    }

    /**
     * Each call returns a new instance.
     */
    public static L10nSecurityMigration getMessage(String key, Object... params) {
        return new L10nSecurityMigration(key, params);
    }

}
