package app.crypto.aes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.security.DeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.config2.ServerConfig;
import app.settings.SecureConfig;

/** The AES config reader: what the code encrypts it reads back; a wrong key or the hidden key reads nothing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EncryptedConfigTest {

    private static final String KEY = "0123456789abcdef";
    private static final String CONFIG = "{\"splash\":1,\"banner\":\"top\"}";

    @Test
    public void readsBackWhatTheCodeEncrypted() {
        String sealed = DeviceInfo.encryptText(CONFIG, KEY);
        assertNotEquals(CONFIG, sealed);
        assertEquals(CONFIG, AesCipher.decryptAesWithIv(sealed, KEY, KEY));
    }

    @Test
    public void wrongKeyBadKeyOrNoDataGiveNothing() {
        String sealed = AesCipher.encryptAes(CONFIG, KEY, KEY);
        assertNull(AesCipher.decryptAesWithIv(sealed, KEY, "fedcba9876543210"));
        // AES takes only 16, 24 or 32 key bytes
        assertNull(AesCipher.encryptAes(CONFIG, KEY, "short"));
        assertNull(AesCipher.decryptAesWithIv("", KEY, KEY));
        // the key of the config names is not in the project, so every name reads as missing
        assertEquals("", SecureConfig.shared().decrypt(sealed));
    }

    @Test
    public void serverConfigWithoutItsAssetIsEmpty() {
        ServerConfig.appContext = RuntimeEnvironment.getApplication();
        assertEquals("", ServerConfig.loadConfig());
    }
}
