/*
 * Loads Xiaomi mediation reward videos, keeps each loaded ad in a map under its AdInfo id, shows
 * it on the top activity and reports the result back through AdInfo. loadAd must succeed first,
 * because only its load callback puts an ad into the map that showAd reads. showAd clears the
 * shared rewarded flag and attaches a listener. The completion or reward callback sets that flag,
 * and closing the ad calls finishAd, which reports success or a non-rewarded event and then drops
 * the map entry. destroyAd releases an ad early.
 */
package ad.banner;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import ad.container.AdInfo;
import ad.container.NativeAdCallback;
import app.ad.sdk.report.stats.AdStatsReporter;
import app.ads.core.manager.AdManager;
import app.banner.config.BannerConfig;
import app.util.Logger;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class XiaomiRewardVideoAdapter {

    /**
     * Prefix joined to the front of every log message this adapter writes.
     */
    public String logTag = StringDecoder.decode(new byte[]{}, 143);


    /**
     * One flag for the whole adapter, not one per ad: showAd resets it, either the completion or
     * the reward callback sets it, and finishAd reads it when the ad closes.
     */
    public boolean rewarded;

    /**
     * Loaded ads keyed by AdInfo id: entries are added only by the load callback, removed by
     * finishAd and set to a null value by destroyAd.
     */
    public HashMap<Integer, MMRewardVideoAd> ads = new HashMap<>();

    /**
     * Accepts any arguments, including none, and always answers true.
     */
    public boolean isSupported(String... argv) {
        return true;
    }

    public void showAd(final AdInfo adInfo, NativeAdCallback callback) {
        // Returns null if no load has succeeded for this id, or if the entry was already removed
        // or set to null by finishAd or destroyAd.
        MMRewardVideoAd ad = ads.get(adInfo.getId());
        Activity topActivity = AdManager.obtain().getTopActivity();
        // With no foreground activity the event is reported and the method returns, leaving the
        // cached ad in the map so a later call can still show it.
        if(topActivity == null){
            String errorString = logTag + StringDecoder.decode(new byte[]{}, 75);
            Logger.error(StringDecoder.decode(new byte[]{}, 138), errorString);
            adInfo.reportEvent(StringDecoder.decode(new byte[]{}, 41), StringDecoder2.decode(new byte[]{}, 52), "", "");
            return;
        }
        if(ad!=null) {
            // Cleared before showing so a reward earned in an earlier show cannot count for this
            // one.
            this.rewarded = false;
            ad.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
                @Override
                public void onAdShown(MMRewardVideoAd mmRewardVideoAd) {
                    String logString = logTag + StringDecoder2.decode(new byte[]{}, 248);
                    Logger.info(StringDecoder2.decode(new byte[]{}, 68), logString);
                    adInfo.markShown();
                    AdStatsReporter.reportAdInfo(adInfo);
                }

                @Override
                public void onAdClosed(MMRewardVideoAd mmRewardVideoAd) {
                    String logString = logTag + StringDecoder2.decode(new byte[]{}, 139);
                    Logger.info(StringDecoder.decode(new byte[]{}, 243), logString);
                    // This listener calls finishAd only here, so the reward result is reported
                    // once the viewer closes the ad.
                    finishAd(adInfo);
                }

                @Override
                public void onAdClicked(MMRewardVideoAd mmRewardVideoAd) {
                    String logString = logTag + StringDecoder2.decode(new byte[]{}, 114);
                    Logger.info(StringDecoder.decode(new byte[]{}, 197), logString);
                    adInfo.markClicked();
                }

                @Override
                public void onAdVideoSkipped(MMRewardVideoAd mmRewardVideoAd) {
                    String logString = logTag + StringDecoder.decode(new byte[]{}, 239);
                    Logger.info(StringDecoder.decode(new byte[]{}, 215), logString);
                }

                @Override
                public void onAdVideoComplete(MMRewardVideoAd mmRewardVideoAd) {
                    String logString = logTag + StringDecoder.decode(new byte[]{}, 217);
                    Logger.info(StringDecoder2.decode(new byte[]{}, 37), logString);
                    // Completing the video sets the same flag as onAdReward, so either callback
                    // alone makes finishAd report completion.
                    rewarded = true;
                }

                @Override
                public void onAdError(MMRewardVideoAd mmRewardVideoAd, MMAdError mmAdError) {
                    // A playback error is logged and reported, but the ad is not finished or
                    // removed from the map here.
                    String logString = logTag + StringDecoder2.decode(new byte[]{}, 194) + mmAdError.errorCode + StringDecoder.decode(new byte[]{}, 84) + mmAdError.externalErrorCode + StringDecoder.decode(new byte[]{}, 210) + mmAdError.errorMessage;
                    Logger.error(StringDecoder2.decode(new byte[]{}, 164), logString);
                    adInfo.reportEvent(StringDecoder.decode(new byte[]{}, 211), "", mmAdError.errorCode + "", StringDecoder2.decode(new byte[]{}, 86) + mmAdError.externalErrorCode + StringDecoder.decode(new byte[]{}, 87) + mmAdError.errorMessage);
                }

                @Override
                public void onAdReward(MMRewardVideoAd mmRewardVideoAd, MMAdReward mmAdReward) {
                    String logString = logTag + StringDecoder.decode(new byte[]{}, 16);
                    Logger.info(StringDecoder2.decode(new byte[]{}, 83), logString);
                    rewarded = true;
                }
            });
            // The listener is attached first so that callbacks raised during showing are not
            // missed.
            ad.showAd(topActivity);
        }else{
            // No cached ad for this id, for example because loading failed or has not finished
            // yet.
            String logString = logTag + StringDecoder2.decode(new byte[]{}, 166);
            Logger.error(StringDecoder2.decode(new byte[]{}, 132), logString);
            adInfo.reportEvent(StringDecoder.decode(new byte[]{}, 180), StringDecoder.decode(new byte[]{}, 43), "", "");
        }
    }

    /**
     * Does nothing for a null adInfo; otherwise it reports and marks the ad finished before
     * removing it from the map.
     */
    public void finishAd(AdInfo adInfo) {
        if(adInfo != null) {
            if (rewarded) {
                adInfo.reportCompleted();
            } else {
                adInfo.reportEvent(StringDecoder2.decode(new byte[]{}, 232), StringDecoder2.decode(new byte[]{}, 228), "", "");
            }
            String logString = logTag + StringDecoder2.decode(new byte[]{}, 184) + rewarded;
            Logger.info(StringDecoder2.decode(new byte[]{}, 234), logString);
            adInfo.markFinished();
            // Going through the iterator lets matching entries be removed during the loop without
            // a ConcurrentModificationException.
            if(ads!=null && ads.size()>0) {
                for (Iterator<Map.Entry<Integer, MMRewardVideoAd>> it = ads.entrySet().iterator(); it.hasNext(); ) {
                    Map.Entry<Integer, MMRewardVideoAd> item = it.next();
                    if (item.getKey() == adInfo.getId()) {
                        it.remove();
                    }
                }
            }
        }
    }

    public void loadAd(final AdInfo adInfo) {
        // Uses getActivity here, while showAd uses getTopActivity.
        Activity activity = AdManager.obtain().getActivity();
        if(activity == null){
            String errorString = logTag + StringDecoder.decode(new byte[]{}, 172);
            Logger.error(StringDecoder2.decode(new byte[]{}, 55), errorString);
            adInfo.reportEvent(StringDecoder2.decode(new byte[]{}, 187), StringDecoder2.decode(new byte[]{}, 108), "", "");
            return;
        }
        // The loader is built from the application context and the ad's placement id.
        MMAdRewardVideo MMAdRewardVideo = new MMAdRewardVideo(activity.getApplication(), adInfo.getPlacementId());
        String logString = logTag + StringDecoder2.decode(new byte[]{}, 181);
        Logger.info(StringDecoder.decode(new byte[]{}, 36), logString);
        MMAdConfig mAdConfig = new MMAdConfig();
        // These starting sizes are always overwritten by one of the two branches below.
        mAdConfig.imageWidth = 1080;
        mAdConfig.imageHeight= 1920;
        mAdConfig.rewardCount = 5;
        mAdConfig.rewardName = StringDecoder.decode(new byte[]{}, 58);
        mAdConfig.userId = StringDecoder.decode(new byte[]{}, 35);
        // A max-lines value of 0 selects landscape, with 1920 by 1080 for both image and view. Any
        // other value selects portrait at 1080 by 1920.
        if (BannerConfig.getInstance().getMaxLines() == 0) {
            mAdConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
            mAdConfig.imageHeight = 1080;
            mAdConfig.imageWidth = 1920;
            mAdConfig.viewWidth = 1920;
            mAdConfig.viewHeight = 1080;
        } else {
            mAdConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
            mAdConfig.imageHeight = 1920;
            mAdConfig.imageWidth = 1080;
            mAdConfig.viewWidth = 1080;
            mAdConfig.viewHeight = 1920;
        }
        mAdConfig.setRewardVideoActivity(activity);
        MMAdRewardVideo.load(mAdConfig, new MMAdRewardVideo.RewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoadError(MMAdError mmAdError) {
                // On a failed load the error goes to reportLoadError and nothing is cached, so a
                // later showAd for this id reports a missing ad.
                String errorString = logTag + StringDecoder2.decode(new byte[]{}, 53) + mmAdError.errorCode + StringDecoder.decode(new byte[]{}, 98) + mmAdError.externalErrorCode + StringDecoder2.decode(new byte[]{}, 16) + mmAdError.errorMessage;
                Logger.error(StringDecoder.decode(new byte[]{}, 124), errorString);
                adInfo.reportLoadError(StringDecoder2.decode(new byte[]{}, 37), "", mmAdError.errorCode + "", StringDecoder.decode(new byte[]{}, 200) + mmAdError.externalErrorCode + StringDecoder2.decode(new byte[]{}, 122) + mmAdError.errorMessage);
            }

            @Override
            public void onRewardVideoAdLoaded(MMRewardVideoAd mmRewardVideoAd) {
                String infoString = logTag + StringDecoder.decode(new byte[]{}, 220);
                Logger.info(StringDecoder.decode(new byte[]{}, 102), infoString);
                // Storing the ad under its id is what lets showAd find it. A second successful
                // load with the same id replaces the earlier map entry.
                ads.put(adInfo.getId(), mmRewardVideoAd);
                adInfo.markLoaded();
                adInfo.markReady();
            }
        });
    }

    /**
     * The key stays in the map with a null value, so a later showAd reports a missing ad. Any
     * exception, including one from a null adInfo, is caught and ignored.
     */
    public void destroyAd(AdInfo adInfo) {
        try {
            int adId = adInfo.getId();
            MMRewardVideoAd ad = ads.get(adId);
            if (ad != null) {
                ads.put(adId, null);
                ad.destroy();
            }
        } catch (Exception e) {
        }
    }
}
