/*
 * Encrypts byte arrays with RSA public keys, either a key held by the class as a Base64 string or
 * X.509-encoded key bytes supplied by the caller. Each public method parses the key, initializes a
 * Cipher in encrypt mode and runs doFinal once over the whole input, so the input must fit in a
 * single RSA block. Failures are logged and turn into a null result instead of an exception. The
 * key factory for the held key is chosen by Android release.
 */
package com.xiaomi.onetrack.security;

import android.os.Build;

import com.xiaomi.onetrack.util.Logger;

import app.strings.II11I1I;
import app.strings.iiIII_2;
import app.config2.Base64Codec;

import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaCrypto {

    private static final String KEY_TYPE = null;
    private static final String KEY_ALIAS = null;
    private static final String KEY_ALGORITHM = null;
    private static final String PUBLIC_KEY_B64 = null;

    public static final String LOG_TAG = null;

    /**
     * Despite the throws clause, every exception from the body is caught, so callers get null on
     * failure.
     */
    public static byte[] encryptWithDefaultKey(byte[] input) throws Exception {
        byte[] output = null;
        try {
            RSAPublicKey key = parseBase64PublicKey(II11I1I.II11I1I(new byte[]{}, 82));
            // The two-argument form selects a named provider instead of the platform's first
            // match.
            Cipher cipher = Cipher.getInstance(iiIII_2.II11I1I(new byte[]{}, 150),
                    II11I1I.II11I1I(new byte[]{}, 34));
            cipher.init(Cipher.ENCRYPT_MODE, key);
            output = cipher.doFinal(input);
        } catch (Exception e) {
            Logger.error(Logger.tag(iiIII_2.II11I1I(new byte[]{}, 125)),
                    II11I1I.II11I1I(new byte[]{}, 60), e);
        }
        return output;
    }

    /**
     * key must be DER-encoded X.509 SubjectPublicKeyInfo bytes; null is returned if parsing or
     * encryption fails.
     */
    public static byte[] encryptWithKey(byte[] key, byte[] input) {
        byte[] output = null;
        try {
            RSAPublicKey pubKey = parseX509PublicKey(key);
            Cipher cipher = Cipher.getInstance(iiIII_2.II11I1I(new byte[]{}, 96));
            cipher.init(Cipher.ENCRYPT_MODE, pubKey);
            output = cipher.doFinal(input);
        } catch (Exception e) {
            Logger.error(II11I1I.II11I1I(new byte[]{}, 166),
                    iiIII_2.II11I1I(new byte[]{}, 137), e);
        }
        return output;
    }

    private static RSAPublicKey parseX509PublicKey(byte[] key) throws Exception {
        KeyFactory keyFactory = KeyFactory.getInstance(iiIII_2.II11I1I(new byte[]{}, 155));
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(key);
        // A non-RSA key makes this cast throw, which the calling methods catch and log.
        return (RSAPublicKey)keyFactory.generatePublic(keySpec);
    }

    private static RSAPublicKey parseBase64PublicKey(String key) throws Exception {
        KeyFactory keyFactory;
        // From Android P (API 28) the default provider lookup is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            keyFactory = KeyFactory.getInstance(iiIII_2.II11I1I(new byte[]{}, 101));
        } else {
            // Older releases need an explicit provider
            keyFactory = KeyFactory.getInstance(II11I1I.II11I1I(new byte[]{}, 75),
                    iiIII_2.II11I1I(new byte[]{}, 176));
        }
        // The string is Base64 of the same X.509 DER bytes that parseX509PublicKey takes directly.
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(Base64Codec.decodeBase64(key));
        return (RSAPublicKey)keyFactory.generatePublic(keySpec);
    }
}
