package app.analytics;

import android.content.Context;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;

import app.util.Logger;

/**
 * The ad SDK's event tracker for one kind of ad: each event of an ad (view, click, close …) goes
 * to the tracker named at construction as an action keyed by the ad's slot, tagged with its id,
 * with the touch details of the view where there are some.
 */
public class BannerAdLoader<T extends BaseAdInfo> extends AdAnalytics {

    public BannerAdLoader(Context context, String trackerName) {
        super(context, trackerName);
    }

    public void track(AdEvent event, T adInfo) {
        trackWithInfo(event, adInfo, null);
    }

    public void trackWithInfo(AdEvent event, T adInfo, AdEventInfo eventInfo) {
        try {
            String slot = adInfo == null ? null : adInfo.getUpId();
            String tag = adInfo == null ? null : String.valueOf(adInfo.getId());
            trackAction(buildAction(slot, event, eventInfo, tag));
        } catch (Exception e) {
            Logger.errorWithThrowable("BannerAdLoader", "track " + event, e);
        }
    }
}
