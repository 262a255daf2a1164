package ad.banner;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import ad.container.AdController;
import ad.container.AdInfo;
import ad.container.NativeAdCallback;
import app.ad.render.AdCreative;
import app.ad.sdk.report.stats.AdStatsReporter;
import app.ads.core.manager.AdManager;
import app.util.Logger;

import java.util.List;

/**
 * The mediation worker for feed (native) ads: loads them through the mediation SDK into creatives
 * (FeedAdLoadListener), hands a loaded creative to the ad container to show, registers the views
 * it was rendered into, and releases it.
 */
public class FeedAdController {
    private static final String TAG = FeedAdController.class.getSimpleName();

    // Loaded creatives keyed by ad id
    public SparseArray<AdCreative> feedAds = new SparseArray<>();
    // Id of the ad whose views were registered last
    public int loadState = -1;

    public boolean init(String... keys) {
        return true;
    }

    public void loadAd(AdInfo info) {
        Activity activity = AdManager.obtain().getActivity();
        if (activity == null) {
            Logger.e(TAG, "no activity to load feed ad " + info.getId());
            info.reportError("", "no activity", "", "");
            return;
        }
        MMAdFeed feed = new MMAdFeed(activity.getApplication(), info.getPlacementId());
        feed.onCreate();
        MMAdConfig config = new MMAdConfig();
        config.adCount = 1;
        config.imageWidth = 640;
        config.imageHeight = 320;
        config.supportDeeplink = true;
        feed.load(config, new FeedAdLoadListener(this, info, activity));
    }

    public void loadAdByType(AdInfo info) {
        loadAd(info);
    }

    /** Shows a loaded creative through the ad container, into the callback's container. */
    public void onAdAttached(AdInfo info, NativeAdCallback callback) {
        AdCreative creative = feedAds.get(info.getId());
        if (creative == null) {
            info.reportError("", "feed ad not loaded", "", "");
            return;
        }
        AdController.getInstance3().showCachedAd(creative, callback);
    }

    public void releaseAd(AdInfo info) {
        if (info != null) {
            info.notifyClosed();
        }
    }

    public void removeAdView(AdInfo info) {
        destroyAd(info);
    }

    public void destroyAd(AdInfo info) {
        if (info == null) {
            return;
        }
        int id = info.getId();
        AdCreative creative = feedAds.get(id);
        feedAds.remove(id);
        if (creative != null && creative.getPayload() instanceof MMFeedAd) {
            ((MMFeedAd) creative.getPayload()).destroy();
        }
        if (loadState == id) {
            loadState = -1;
        }
    }

    public static SparseArray<AdCreative> getFeedAds(FeedAdController controller) {
        return controller.feedAds;
    }

    public static int getLoadState(FeedAdController controller) {
        return controller.loadState;
    }

    public static void setLoadState(FeedAdController controller, int id) {
        controller.loadState = id;
    }

    /** Registers the views the creative was rendered into: the ad reports its show and clicks. */
    public static void registerAdView(FeedAdController controller, Activity activity, final AdInfo info,
                                      AdCreative creative, ViewGroup wrapper, List<View> clickViews,
                                      FrameLayout.LayoutParams params) {
        if (!(creative.getPayload() instanceof MMFeedAd)) {
            info.reportError("", "no feed ad", "", "");
            return;
        }
        MMFeedAd ad = (MMFeedAd) creative.getPayload();
        ad.registerView(activity, wrapper, clickViews, new MMFeedAd.FeedAdInteractionListener() {
            @Override
            public void onAdShown(MMFeedAd feedAd) {
                info.markShown();
                AdStatsReporter.reportAdInfo(info);
            }

            @Override
            public void onAdClicked(MMFeedAd feedAd) {
                info.markClicked();
            }

            @Override
            public void onAdError(MMFeedAd feedAd, MMAdError error) {
                info.reportError("", "", String.valueOf(error.errorCode), error.errorMessage);
            }
        });
    }
}
