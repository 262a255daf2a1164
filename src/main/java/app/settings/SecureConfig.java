package app.settings;

import app.crypto.aes.AesCipher;

/**
 * Decrypts the encrypted names of the SDK's config files (Base64 of AES, as AesCipher reads it).
 * The key is not part of the project, so a name that does not decrypt comes back empty:
 * the callers then take their path for a missing config.
 */
public final class SecureConfig {

    private static final SecureConfig INSTANCE = new SecureConfig();

    // the key of the encrypted names is not part of the project
    private static final String KEY = "";

    public static SecureConfig shared() {
        return INSTANCE;
    }

    public String decrypt(String content) {
        String plain = AesCipher.decryptAes(content, KEY);
        return plain == null ? "" : plain;
    }
}
