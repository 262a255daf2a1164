/*
 * Supplies a pair of identifier strings taken from a configuration JSON object that is kept in
 * memory, stored encrypted through ConfigPrefs, and fetched from the server when neither copy is
 * available. getIds goes through loadConfig, which tries the in-memory object, then the stored
 * preference decrypted by ConfigCrypto, and only then fetchConfig. fetchConfig generates a session
 * key, sends it RSA-encrypted through RsaCrypto, decrypts the returned data with that key, and
 * saves the result in memory and in preferences together with an update time. One lazily created
 * instance takes its Context from AppContext.
 */
package com.xiaomi.onetrack.security;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.dispatch.AppContext;
import com.xiaomi.onetrack.net.HttpHelper;
import com.xiaomi.onetrack.util.ConfigPrefs;
import com.xiaomi.onetrack.util.FeatureCheck;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.ServerConfig;

import app.strings.II11I1I;
import app.strings.iiIII_2;
import app.config2.Base64Codec;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DeviceIdConfig {

    private static final String KEY_IDS = II11I1I.II11I1I(new byte[]{}, 92);
    private static final String KEY_CONFIG = II11I1I.II11I1I(new byte[]{}, 154);
    private static final String KEY_VERSION = II11I1I.II11I1I(new byte[]{}, 157);
    private static final String KEY_SALT = II11I1I.II11I1I(new byte[]{}, 5);
    /**
     * Returned when fetching is switched off; it is one shared mutable object, so anything a
     * caller puts into it is seen by every later caller.
     */
    public static final JSONObject EMPTY_CONFIG = new JSONObject();

    private Context context;
    private JSONObject cachedConfig = null;
    /**
     * Reused on every call: getIds returns this same array, so a later call overwrites what an
     * earlier caller still holds.
     */
    private String[] ids = new String[2];

    private DeviceIdConfig() {
        context = AppContext.getContext();
    }

    /**
     * The JVM initializes INSTANCE only when get is first called, and class initialization runs
     * once even with concurrent callers.
     */
    private static final class InstanceHolder {
        private static final DeviceIdConfig INSTANCE = new DeviceIdConfig();

        private InstanceHolder() {
        }

        public static DeviceIdConfig get() {
            return INSTANCE;
        }

    }

    public static DeviceIdConfig getInstance() {
        return InstanceHolder.get();
    }

    /**
     * Synchronized so that concurrent callers don't interleave their writes into the shared ids
     * array and cachedConfig.
     */
    public synchronized String[] getIds() {
        JSONObject config = loadConfig();
        // optString gives an empty string for a missing key, and a null config, from a failed
        // fetch with nothing cached, also yields empty strings.
        ids[0] = config != null ? config.optString(II11I1I.II11I1I(new byte[]{}, 143)) : "";
        ids[1] = config != null ? config.optString(II11I1I.II11I1I(new byte[]{}, 29)) : "";
        logIdsStatus();
        return ids;
    }

    private void logIdsStatus() {
        // Only whether both identifiers are present is logged, never their values.
        if (!Logger.debugEnabled) {
            return;
        }
        if (!TextUtils.isEmpty(ids[0]) && !TextUtils.isEmpty(ids[1])) {
            Logger.info(II11I1I.II11I1I(new byte[]{}, 102), II11I1I.II11I1I(new byte[]{}, 187));
        } else {
            Logger.info(iiIII_2.II11I1I(new byte[]{}, 150), II11I1I.II11I1I(new byte[]{}, 196));
        }
    }

    private JSONObject loadConfig() {
        JSONObject config = cachedConfig;
        if (config == null) {
            config = readCachedConfig();
            // A stored copy is kept in memory so later calls skip the preference read and
            // decryption.
            if (config != null) {
                cachedConfig = config;
            }
        }
        // With no copy in memory or in preferences this goes to the network, and it may still
        // return null.
        return config == null ? fetchConfig() : config;
    }

    private JSONObject readCachedConfig() {
        try {
            String encryptedConfig = ConfigPrefs.getConfig();
            if (TextUtils.isEmpty(encryptedConfig)) {
                return null;
            }
            String config = ConfigCrypto.decrypt(context, encryptedConfig);
            return new JSONObject(config);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public JSONObject fetchConfig() {
        try {
            // With this feature enabled no request is sent and cachedConfig is left as it is.
            if (FeatureCheck.isEnabled(II11I1I.II11I1I(new byte[]{}, 248))) {
                return EMPTY_CONFIG;
            }
            // The session key goes to the server RSA-encrypted; the returned data is decrypted with it
            byte[] aesKey = Crypto.generateKey();
            String params = Base64Codec.encodeBase64(RsaCrypto.encryptWithDefaultKey(aesKey));
            Map<String, String> reqParams = new HashMap<>();
            reqParams.put(iiIII_2.II11I1I(new byte[]{}, 62), params);
            String respContent = HttpHelper.postParams(ServerConfig.getInstance().getBaseUrl(), reqParams, true);
            if (!TextUtils.isEmpty(respContent)) {
                JSONObject jo = new JSONObject(respContent);
                int code = jo.optInt(II11I1I.II11I1I(new byte[]{}, 253));
                JSONObject config = jo.optJSONObject(II11I1I.II11I1I(new byte[]{}, 154));
                // Only code 0 with a config object is accepted; any other response leaves the
                // previous state unchanged.
                if (code == 0 && config != null) {
                    String data = config.optString(iiIII_2.II11I1I(new byte[]{}, 213));
                    String version = config.optString(II11I1I.II11I1I(new byte[]{}, 206));
                    // Both fields must be non-empty, otherwise nothing is stored.
                    if (!TextUtils.isEmpty(data) && !TextUtils.isEmpty(version)) {
                        byte[] idData = Crypto.decrypt(Base64Codec.decodeBase64(data), aesKey);
                        // The decrypted bytes are Base64-encoded again so they can be held as a
                        // JSON string.
                        String encoded = Base64Codec.encodeBase64(idData);
                        JSONObject newConfig = new JSONObject();
                        newConfig.put(II11I1I.II11I1I(new byte[]{}, 253), encoded);
                        newConfig.put(II11I1I.II11I1I(new byte[]{}, 209), version);
                        cachedConfig = newConfig;
                        // The memory copy is set first, then the same JSON is encrypted and
                        // persisted with the time in milliseconds.
                        ConfigPrefs.setConfig(ConfigCrypto.encrypt(context, newConfig.toString()));
                        ConfigPrefs.setLastUpdateTime(System.currentTimeMillis());
                    }
                }
            }
        } catch (Exception e) {
            // Network, JSON and crypto failures all end here and fall through to return whatever
            // cachedConfig held before.
            Logger.error(II11I1I.II11I1I(new byte[]{}, 90), iiIII_2.II11I1I(new byte[]{}, 57) + e.toString());
        }
        return cachedConfig;
    }

}
