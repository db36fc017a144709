package com.hp.systinet.soa.security.migration.l10n;

import java.util.Locale;
import java.util.ResourceBundle;

import org.hp.systinet.localization.L10n;

public class L10nSecurityMigration extends L10n {
    /**
     * Bundle base name is derived from this class's package, so moving the class requires moving
     * the securitymigrationmessages properties files with it.
     */
    private static final String BUNDLE_NAME = L10nSecurityMigration.class.getPackage().getName() + ".securitymigrationmessages";

    @Override
    protected ResourceBundle getBundle(Locale locale) {
        // Uses standard ResourceBundle fallback; a missing bundle throws MissingResourceException.
        return ResourceBundle.getBundle(BUNDLE_NAME, locale);
    }

    public L10nSecurityMigration(String ks) {
        super(ks);
    }

    public L10nSecurityMigration(String ks, Object... prm) {
        super(ks, prm);
    }

    public static L10nSecurityMigration getMessage(String ks, Object... prm) {
        return new L10nSecurityMigration(ks, prm);
    }

}
