package com.xiaomi.onetrack.security;

import android.content.Context;

import app.config2.Base64Codec;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

/**
 * Encrypts what the pipeline keeps on the device with a key derived from the app's package name;
 * the result is Base64 text.
 */
public final class ConfigCrypto {

    private ConfigCrypto() {
    }

    private static byte[] key(Context context) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest(context.getPackageName().getBytes(StandardCharsets.UTF_8));
            return Arrays.copyOf(digest, 16);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String encrypt(Context context, String text) {
        return Base64Codec.encodeBase64(Crypto.encrypt(text.getBytes(StandardCharsets.UTF_8), key(context)));
    }

    public static String decrypt(Context context, String text) {
        return new String(Crypto.decrypt(Base64Codec.decode(text), key(context)), StandardCharsets.UTF_8);
    }
}
