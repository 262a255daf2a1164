package app.analytics;

import android.content.Context;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;

import analytics.tracking.EventTracker;

/**
 * Reports the events of the ads of one format, named by its tag, to the analytics tracker.
 */
public class BannerAdLoader<T extends BaseAdInfo> {

    public final Context context;
    public final String tag;

    public BannerAdLoader(Context context, String tag) {
        this.context = context.getApplicationContext();
        this.tag = tag;
    }

    public void track(AdEvent event, T adInfo) {
        if (event == null || adInfo == null) {
            return;
        }
        EventTracker.reportAdEvent(event.name(), adInfo, tag, "", System.currentTimeMillis(), "");
    }
}
