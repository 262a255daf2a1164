/*
 * Holds static settings checked before tracking: an identity check over device IDs combined with a
 * feature check, a synchronized enabled flag, a consent check, and upload intervals looked up by
 * log priority. All members are static, so every caller shares the same state.
 */
package com.xiaomi.onetrack.db;

import android.text.TextUtils;

import com.xiaomi.onetrack.security.DeviceIdConfig;
import com.xiaomi.onetrack.net.ConsentChecker;
import com.xiaomi.onetrack.util.FeatureCheck;
import com.xiaomi.onetrack.util.Logger;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class OneTrackConfig {
    private static String tag = StringDecoder.decode(new byte[]{}, 24);
    private static volatile boolean enabled = false;
    private static volatile boolean ready = true;

    /**
     * Returns true only when the first two IDs are both non-empty and the feature check reports
     * false. Any exception, such as an array shorter than two, is logged and gives false.
     */
    public static boolean isIdentityAvailable() {
        try {
            String[] ids = DeviceIdConfig.getInstance().getIds();
            boolean ok = !TextUtils.isEmpty(ids[0]) && !TextUtils.isEmpty(ids[1]);
            boolean supported = FeatureCheck.isSupported(tag);
            boolean ret = ok && !supported;
            return ret;
        } catch (Exception e) {
            Logger.log(tag, StringDecoder.decode(new byte[]{}, 222), e);
        }
        return false;
    }

    public static synchronized boolean isEnabled() {
        return enabled;
    }

    public static boolean isAllowed() {
        return ConsentChecker.check();
    }

    public static int getUploadInterval(int logTypePriority) {
        int ret = 0;
        // With debug logging on, the interval is always 0 regardless of priority.
        if (Logger.debugEnabled) {
            Logger.log(tag, StringDecoder2.decode(new byte[]{}, 100));
            return 0;
        }
        try {
            // The map is keyed by priority plus one, so priority 2 reads key 3. A missing key
            // unboxes null and throws, as does a value of the wrong type, and both fall back to
            // 60000.
            ret = (Integer) IntervalCache.getMap().get(logTypePriority + 1);
        } catch (Exception e) {
            ret = 60000;
        }
        Logger.log(tag, StringDecoder2.decode(new byte[]{}, 209) + ret);
        return ret;
    }

    public static synchronized void setEnabled(boolean enabled) {
        OneTrackConfig.enabled = enabled;
    }
}
