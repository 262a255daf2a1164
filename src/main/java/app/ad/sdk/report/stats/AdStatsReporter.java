/*
 * Static helpers that keep daily ad counters in PrefsStore and report ad identifiers to analytics.
 * checkDailyReset compares the current formatted date with a stored one. On a change it logs two
 * stored counts, zeroes two counters and stores the new date. reportAdInfo writes an AdInfo's id,
 * type and slot id into the static BaseAdInfo.adInfoMap, logs the map and sends the whole map as
 * an analytics event.
 */
package app.ad.sdk.report.stats;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.ads.core.manager.AdManager;
import app.util.Logger;
import app.config2.PrefsStore;
import ad.container.AdInfo;
import com.galriren.AnalyticsReporter;
import app.strings.AdLogger;
import app.strings.StringDecoder2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class AdStatsReporter {

    // When the formatted current date differs from the stored one: logs two stored counts,
    // zeroes two counters and stores the newly formatted date.
    public static void checkDailyReset() {
        // How often a reset happens depends on this pattern, because the reset branch runs
        // whenever the formatted string changes.
        SimpleDateFormat sdf = new SimpleDateFormat(AdLogger.decode(new byte[]{}, 0));
        String currentDate = sdf.format(new Date());
        String lastDate = PrefsStore.getString(StringDecoder2.decode(new byte[]{}, 114), "");

        if (!currentDate.equals(lastDate)) {
            int firstCount = PrefsStore.getInt(AdLogger.decode(new byte[]{}, 17), 0);
            int secondCount = PrefsStore.getInt(StringDecoder2.decode(new byte[]{}, 13), 0);
            String summary = AdLogger.decode(new byte[]{}, 51) + firstCount + StringDecoder2.decode(new byte[]{}, 139) + secondCount;
            Logger.log(StringDecoder2.decode(new byte[]{}, 47), summary);

            // The counters are zeroed before the new date is stored.
            PrefsStore.putInt(StringDecoder2.decode(new byte[]{}, 181), 0);
            PrefsStore.putInt(AdLogger.decode(new byte[]{}, 36), 0);
            // The date is formatted again instead of reusing currentDate, so a call that crosses a
            // date boundary stores the later value.
            String newDate = sdf.format(new Date());
            PrefsStore.putString(AdLogger.decode(new byte[]{}, 146), newDate);
            Logger.log(StringDecoder2.decode(new byte[]{}, 51), StringDecoder2.decode(new byte[]{}, 91));
        }
    }

    public static void reportAdInfo(AdInfo adInfo) {
        // The map is static and shared, so each call overwrites the same three keys rather than
        // adding entries per ad. A null map makes the call do nothing, and a null adInfo throws
        // inside the branch.
        HashMap map = BaseAdInfo.adInfoMap;
        if (map != null) {
            String adId = adInfo.getAdId();
            map.put(StringDecoder2.decode(new byte[]{}, 194), adId);
            // Converts the numeric ad type with String.valueOf, so every value put into the map
            // here is a string.
            String adType = String.valueOf(adInfo.getAdType());
            map.put(StringDecoder2.decode(new byte[]{}, 123), adType);
            String slotId = adInfo.getSlotId();
            map.put(AdLogger.decode(new byte[]{}, 58), slotId);
            String message = AdLogger.decode(new byte[]{}, 75) + map;
            Logger.log(StringDecoder2.decode(new byte[]{}, 64), message);

            AdManager adManager = AdManager.obtain();
            // Passes the shared map instance itself, holding whatever other entries it already
            // had, as the event parameters.
            AnalyticsReporter.trackEvent(AdLogger.decode(new byte[]{}, 96), map);
        }
    }
}
