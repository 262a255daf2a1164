/*
 * Checks the inputs and device identifiers for a native ad request, then hands the request to
 * NativeAdLoader. Each failure stops the request and is reported through nativeAdDidFail when a
 * listener is given.
 */
package jad.sdk.core;

import android.content.Context;
import android.text.TextUtils;

import jad.sdk.core.base.AdConfigBase;
import lib.jad.sdk.core.listener.nativead.NativeAdListener;
import ad.nativeslot.NativeSlot;
import ad.nativeslot.result.Result;
import app.location.util.LogUtil;

public class NativeAdEntry {

    /**
     * The holder class creates the shared instance on the first getInstance call.
     */
    public static class InstanceHolder {
        public static NativeAdEntry instance = new NativeAdEntry();
    }

    public static NativeAdEntry getInstance() {
        return InstanceHolder.instance;
    }

    public NativeAdEntry() {}

    /**
     * Reads three values from the stored config: the request URL (logged as oaid), the cache flag,
     * and the placement id (logged as imei). Returns false only when the URL is empty, the flag is
     * off and the placement id is empty. With a null config it logs an error and still returns
     * true. For example, an empty URL, the flag off and placement id "p1" give true.
     */
    public final boolean hasDeviceIdentifier() {
        boolean identifierSet = true;
        AdConfigBase sdkConfig = LocationProvider.getSdkConfig();
        if (sdkConfig == null) {
            LogUtil.logError("JadCustomController can not be null !");
        } else {
            String jadOaid = sdkConfig.getRequestUrl();
            boolean isUseOaid = sdkConfig.isCacheEnabled();
            String imei = sdkConfig.getPlacementId();
            if (TextUtils.isEmpty(jadOaid)) {
                LogUtil.logError("oaid can not be null !");
                LogUtil.logDebug("⚠️ oaid获取不正常，请注意实现oaid接口");
            } else {
                LogUtil.logDebug("✅ oaid获取正常");
            }

            if (!isUseOaid && TextUtils.isEmpty(imei)) {
                LogUtil.logError("imei can not be null !");
                LogUtil.logDebug("⚠️ imei获取不正常，请注意实现imei接口");
            } else {
                LogUtil.logDebug("✅ imei获取正常");
            }

            if (TextUtils.isEmpty(jadOaid) && !isUseOaid && TextUtils.isEmpty(imei)) {
                identifierSet = false;
            }
        }
        return identifierSet;
    }

    public void loadAd(Context activity, NativeSlot nativeSlot,
                       NativeAdListener nativeAdListener) {
        if (activity == null || nativeSlot == null) {
            LogUtil.logError("input params error activity is null or slot is null");
            if (nativeAdListener != null) {
                nativeAdListener.nativeAdDidFail(null,
                        new Result("input params error: activity is null or slot is null"));
            }
            return;
        }
        // The load time is stamped before the identifier check, so it is set even when the request
        // then fails with 20045.
        nativeSlot.setLoadTime(System.currentTimeMillis());

        if (!hasDeviceIdentifier()) {
            if (nativeAdListener != null) {
                nativeAdListener.nativeAdDidFail(null,
                        new Result(20045, "oaid or imei is not set!"));
            }
            return;
        }

        // 加载信息流
        NativeAdLoader.getInstance().loadAd(activity, nativeSlot, nativeAdListener);
    }
}
