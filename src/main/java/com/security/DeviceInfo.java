package com.security;

import app.crypto.aes.AesCipher;

public final class DeviceInfo {

    // AES/CBC of the text with the key, the key also serving as IV; Base64, or null on failure
    public static String encryptText(String text, String key) {
        return AesCipher.encryptAes(text, key, key);
    }
}
