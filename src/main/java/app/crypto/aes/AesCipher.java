/*
 * Provides static AES/CBC/PKCS5Padding helpers that encrypt a string to Base64 ciphertext and
 * decrypt it back, plus a byte-wise XOR transform. encryptAes and decryptAesWithIv are a matched
 * pair: the same key and IV strings, turned into bytes, recover the plaintext. decryptAes instead
 * reads its transformation from the public static cipherTransform field, which it fills lazily
 * through xorDecode and which is shared by all callers. Cipher failures inside the try blocks are
 * caught and reported as a null return.
 */
package app.crypto.aes;

import android.text.TextUtils;
import android.util.Base64;

import app.location.util.LogUtil;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加解密工具类
 */
public class AesCipher {

    /**
     * 加密
     *
     * @param content 加密内容
     * @param iv      初始向量
     * @param key     密钥
     * @return Base64编码的密文，失败时返回null
     */
    public static String encryptAes(String content, String iv, String key) {
        // The key spec is built before the try, so a null key reaches the caller as a
        // NullPointerException rather than null. A wrong key length (AES needs 16, 24 or 32 bytes)
        // is only detected by init inside the try, so it yields null.
        SecretKeySpec skey = new SecretKeySpec(key.getBytes(), "AES");
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The IV comes from the platform default charset, while the content is encoded as
            // UTF-8. CBC needs a 16-byte IV, or init fails and null is returned.
            cipher.init(Cipher.ENCRYPT_MODE, skey, new IvParameterSpec(iv.getBytes()));
            byte[] result = cipher.doFinal(content.getBytes("utf-8"));
            // Base64.DEFAULT inserts line breaks into long output, and the decrypt methods decode
            // with the same flag.
            String s = Base64.encodeToString(result, Base64.DEFAULT);
            return s;
        } catch (Throwable e) {
            LogUtil.logError(e.getMessage());
        }
        return null;
    }

    /**
     * 对字符串按字节做异或变换
     */
    public static String xorDecode(String source) {
        // Keys has one slot per char, and only slots 4 to 6 are non-zero, so every other byte XORs
        // with 0 and stays as it is. The source must be at least 7 chars, or these assignments
        // throw.
        int len = source.length();
        int[] keys = new int[len];
        keys[4] = 6;
        keys[5] = 1;
        keys[6] = 1;

        // Keys are indexed by byte position, so a byte at index 4 holding 0x41 becomes 0x41 ^ 6 =
        // 0x47.
        byte[] xorSrc = xorBytes(source.getBytes(), keys);
        source = new String(xorSrc);
        return source;
    }

    /**
     * A null or empty input is returned as the same reference. Otherwise a new array is filled,
     * with keys reused cyclically and each int key reduced to its low 8 bits. Example: bytes
     * {5,5,5} with keys {1,2} give {4,7,4}.
     */
    public static byte[] xorBytes(byte[] bytes, int[] keys) {
        if (bytes == null || bytes.length == 0 || keys == null || keys.length == 0) {
            return bytes;
        }

        byte[] temp = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            temp[i] = (byte) (bytes[i] ^ keys[i % keys.length]);
        }

        return temp;
    }

    /**
     * 解密
     *
     * @param content 加密内容
     * @param key     密钥
     * @return 明文，失败时返回null
     */
    @Deprecated
    public static String decryptAes(final String content, final String key) {
        // Null or empty content returns null before the key is touched.
        if (TextUtils.isEmpty(content)) return null;
        try {
            byte[] src = Base64.decode(content, Base64.DEFAULT); // 将密文字符串解码
            SecretKeySpec skey = new SecretKeySpec(key.getBytes(), "AES"); // 生成key
            // Once set, the field is reused by later calls, including any value a caller assigned
            // to it.
            if (TextUtils.isEmpty(cipherTransform)) {
                cipherTransform = xorDecode("AES/CBC/PKCS5Padding");
            }
            Cipher cipher = Cipher.getInstance(cipherTransform);
            cipher.init(Cipher.DECRYPT_MODE, skey); //用key对cipher对象进行初始化
            byte[] result = cipher.doFinal(src); // 解密
            return new String(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String cipherTransform;

    /**
     * The key is built inside the try here, so unlike encryptAes a null key yields null. The
     * result is decoded with the default charset, not UTF-8.
     */
    public static String decryptAesWithIv(final String content, final String iv, final String key) {
        if (TextUtils.isEmpty(content)) return null;
        try {
            byte[] src = Base64.decode(content, Base64.DEFAULT); // 将密文字符串解码
            SecretKeySpec skey = new SecretKeySpec(key.getBytes(), "AES"); // 生成key
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, skey, new IvParameterSpec(iv.getBytes())); //用key对cipher对象进行初始化
            byte[] result = cipher.doFinal(src); // 解密
            return new String(result);
        } catch (Throwable e) {
            LogUtil.logError(e.getMessage());
        }
        return null;
    }
}
