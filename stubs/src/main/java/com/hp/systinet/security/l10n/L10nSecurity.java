// Stand-in for the host platform's L10nSecurity: messages of the host's security bundle.
package com.hp.systinet.security.l10n;

import java.util.Locale;
import java.util.ResourceBundle;

import org.hp.systinet.localization.L10n;

public class L10nSecurity extends L10n {
    public L10nSecurity(String key, Object... params) {
        super(key, params);
    }

    @Override
    protected ResourceBundle getBundle(Locale locale) {
        return ResourceBundle.getBundle(getClass().getPackage().getName() + ".securitymessages", locale);
    }
}
