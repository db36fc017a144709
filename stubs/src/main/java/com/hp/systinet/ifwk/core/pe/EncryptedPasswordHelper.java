// Stand-in for the host platform's EncryptedPasswordHelper: gives the password manager of a passphrase.
package com.hp.systinet.ifwk.core.pe;

import com.hp.systinet.configuration.pe.EncryptionPasswordManager;

public final class EncryptedPasswordHelper {
    public static EncryptionPasswordManager createClientEPManager(String passphrase) {
        return new EncryptionPasswordManager(passphrase);
    }
}
