// Stand-in for the host platform's EncryptionPasswordManager: decrypts passwords with a passphrase.
package com.hp.systinet.configuration.pe;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

public class EncryptionPasswordManager {
    /** JDK password-based cipher; salt, iteration count and IV are fixed */
    public static final String ALGORITHM = "PBEWithHmacSHA256AndAES_128";
    public static final byte[] SALT = "pe.salt!".getBytes(StandardCharsets.US_ASCII);
    public static final int ITERATIONS = 1000;

    private final String passphrase;

    public EncryptionPasswordManager(String passphrase) {
        this.passphrase = passphrase;
    }

    public String decrypt(String encrypted) {
        try {
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE,
                    SecretKeyFactory.getInstance(ALGORITHM).generateSecret(new PBEKeySpec(passphrase.toCharArray())),
                    new PBEParameterSpec(SALT, ITERATIONS, new IvParameterSpec(new byte[16])));
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("cannot decrypt the password with this passphrase", e);
        }
    }
}
