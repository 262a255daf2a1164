/*
 * Forwards the base ad-adapter lifecycle to the shared ActionManager singleton, passing each load,
 * open, close, timeout-cleanup and splash call through with the same AdInfo or identifiers.
 * Per-config setup happens in loadAdSource: it queries the manager with the config's secondary id,
 * recomputes the static isAcBackOpen flag from ConfigStore, and runs the daily stats reset check.
 * onDestroy clears manager state for the controller's current activity before base teardown runs.
 */
package com.ad.adapter;

import android.app.Activity;


import ad.banner.ActionManager;
import ad.container.AdConfig;
import ad.container.AdController;
import ad.container.AdInfo;
import ad.container.BaseAdAdapter;
import ad.container.NativeAdCallback;
import app.ad.sdk.report.stats.AdStatsReporter;
import app.ads.common.ConfigStore;
import app.util.Logger;
import app.strings.StringDecoder;
import app.strings.TextDecoder;

public class SplashAdapter extends BaseAdAdapter {
    public static final String adapterName = TextDecoder.decode(new byte[]{}, 214);
    public static final String TAG = TextDecoder.decode(new byte[]{}, 11);
    /**
     * Static, so every adapter instance reads the same value; it stays false until loadAdSource
     * first runs.
     */
    public static boolean isAcBackOpen = false;

    public boolean isinitBH = false;

    @Override
    public boolean init(Activity act) {
        super.init(act);
        Logger.debug(TextDecoder.decode(new byte[]{}, 175), TextDecoder.decode(new byte[]{}, 214));

        return true;
    }
    @Override
    public String getName() {
        return TextDecoder.decode(new byte[]{}, 47);
    }
    @Override
    public void loadAD(AdInfo adInfo) {
            // Hands the request to the manager's deferred path and returns at once, without
            // waiting for a load result.
            ActionManager.getInstance().handleDeferredAction(adInfo);
    }

    @Override
    public void openAD(AdInfo adInfo, NativeAdCallback adCallback) {
        ActionManager.getInstance().handleActionWithCallback(adInfo, adCallback);
    }



    @Override
    public void checkAD(AdInfo adInfo) {

    }

    @Override
    public void closeAD(AdInfo adInfo) {
        ActionManager.getInstance().handleAction(adInfo);
    }

    @Override
    public void clearTimeOutAd(AdInfo adInfo) {
        // Timeout cleanup is fully delegated: the manager releases whatever it holds for this
        // AdInfo.
        ActionManager.getInstance().releaseAd(adInfo);
    }




    @Override
    public void loadAdSource(AdConfig config) {
        ActionManager.getInstance().isSupported(config.getSecondaryId());
        // Recomputed on each config load, so the flag follows the latest ConfigStore value rather
        // than the first one seen.
        isAcBackOpen= ConfigStore.getValue(StringDecoder.decode(new byte[]{}, 213)).equals(TextDecoder.decode(new byte[]{}, 9));
        AdStatsReporter.checkDailyReset();
    }


    public void openSplash(AdInfo adInfo, String appid) {
        ActionManager.getInstance().execute(adInfo, appid);
    }

    @Override
    public void openSplash(String secondaryId, String title, String message, String buttontext) {
        ActionManager.getInstance().track(secondaryId, title, message, buttontext);
    }


    @Override
    public void onDestroy() {
        // Uses the activity AdController reports as current, not the one given to init, and cleans
        // up the manager before the base class tears down.
        ActionManager.getInstance().destroy(AdController.getInstance().getCurrentActivity());
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.info(TextDecoder.decode(new byte[]{}, 4), TextDecoder.decode(new byte[]{}, 122));
    }


}
