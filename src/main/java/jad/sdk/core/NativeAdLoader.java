/*
 * Validates a native feed slot and passes it to an express ad loader from AdServiceFactory,
 * reporting rejections to the listener when one is given and to ErrorReporter. loadAd runs its
 * checks in order: placement id present, slot index and ad type set, request limit, positive size,
 * legal AdSize. Only then does it set the image size and start the load, using a fresh uuid that
 * ties the reports to this request.
 */
package jad.sdk.core;

import android.content.Context;
import android.text.TextUtils;

import ad.view.loader.AdListenerWrapper;
import app.config3.ConfigLoader;
import jad.sdk.core.config.SdkConfig.AdType;
import lib.jad.sdk.core.listener.nativead.NativeAdListener;
import ad.loader.AdServiceFactory;
import ad.loader.AdSize;
import ad.loader.ExpressAdLoader;
import ad.nativeslot.NativeSlot;
import ad.nativeslot.result.Result;
import ad.nativeslot.result.ResultFactory;
import app.analytics.data.ErrorReporter;
import ads.sdk.lib.core.settings.AdSettingsManager;
import app.location.util.LogUtil;
import app.location.util.UuidUtil;

@Deprecated
public class NativeAdLoader {

    /**
     * Created on the first loadAd and reused afterwards; the failure paths cast it to
     * ad.loader.NativeAdLoader, so the factory's loader must be of that type.
     */
    public ExpressAdLoader adService;

    public static class InstanceHolder {
        public static NativeAdLoader instance = new NativeAdLoader();
    }

    public static NativeAdLoader getInstance() {
        return InstanceHolder.instance;
    }


    public NativeAdLoader() {}


    public void reportEmptyPlacementId(String uuid, NativeSlot nativeSlot) {
        ErrorReporter.reportError(uuid, ErrorReporter.PLACEMENT_ERROR_TYPE,
                20011, "placement id is null", nativeSlot.getSlotIndex());
    }

    /**
     * Asks AdSettingsManager for a limit type for the slot's ad type and whether that placement is
     * limited. The listener callback and the failure report, both using the limit type's error
     * code, happen only when a listener is given. The result is returned either way, so the caller
     * still stops.
     */
    public final boolean rejectIfUnavailable(String uuid, NativeSlot nativeSlot,
                                             NativeAdListener nativeAdListener) {
        int limitType = AdSettingsManager.getInstance().getReportLimit(true,
                nativeSlot.getAdType());
        boolean isLimited =
                AdSettingsManager.getInstance().isReportLimited(limitType, nativeSlot.getPlacementId());
        if (isLimited && nativeAdListener != null) {
            nativeAdListener.nativeAdDidFail(null, new Result(AdSettingsManager.getInstance().getErrorCode(limitType),
                    "request error"));
            ErrorReporter.reportFailure(uuid, ErrorReporter.REQUEST_ERROR_TYPE, AdSettingsManager.getInstance().getErrorCode(limitType), "request error");
        }
        return isLimited;
    }

    /**
     * Only warns and never rejects: a width above 400, such as 1080 passed in pixels, suggests the
     * size was not given in dp.
     */
    public final void validateSize(float width, float height) {
        if (width > 400) {
            LogUtil.logError("⚠️传入的尺寸为（" + width + "，" + height + ")， 请检查传入尺寸的单位是否为dp！");
        }
    }


    public void loadAd(Context activity, NativeSlot nativeSlot,
                       NativeAdListener nativeAdListener) {
        if (adService == null) {
            adService = AdServiceFactory.getInstance().getExpressAdLoader();
        }
        // One uuid per request, passed to each error report and to the loader.
        String uuid = UuidUtil.generateUuid();
        String placementId = nativeSlot.getPlacementId();
        if (TextUtils.isEmpty(placementId)) {
            LogUtil.logError("[load] JadFeed native Ad placementId is null");
            if (nativeAdListener != null) {
                nativeAdListener.nativeAdDidFail(null,
                        ResultFactory.create(20011
                                , "placement id is null"));
            }
            reportEmptyPlacementId(uuid, nativeSlot);
            return;
        }

        // 设置广告槽位
        nativeSlot.setSlotIndex(ConfigLoader.getAdState(placementId));
        // 设置广告类型
        nativeSlot.setAdType(2);

        // The slot index and ad type 2 are set just above because this limit check reads the ad
        // type and the reports read the slot index.
        boolean isLimited = rejectIfUnavailable(uuid, nativeSlot, nativeAdListener);
        if (isLimited) {
            return;
        }
        float jadHeight = nativeSlot.getHeight();
        float jadWidth = nativeSlot.getWidth();
        // Zero or negative sizes are rejected with -700; note that the failure report takes height
        // before width.
        if (jadHeight <= 0 || jadWidth <= 0) {
            LogUtil.logError("[load] JadFeed err height or width (" + jadHeight + " , " + jadWidth + ")");
            if (nativeAdListener != null) {
                nativeAdListener.nativeAdDidFail(null,
                        ResultFactory.create(-700, "Jad wrong height or width"));
            }
            ((ad.loader.NativeAdLoader) adService).reportLoadFailure(uuid, nativeSlot.getSlotIndex(), nativeSlot.getPlacementId(), AdType.FEED, (int) jadHeight, (int) jadWidth);
            return;
        }

        // 校验尺寸
        validateSize(jadWidth, jadHeight);

        AdSize adSize = AdSize.of(nativeSlot.getWidth(), nativeSlot.getHeight());
        // Compared by identity, so AdSize.of must return the shared ILLEGAL_SIZE instance for
        // sizes it cannot map.
        if (AdSize.ILLEGAL_SIZE == adSize) {
            LogUtil.logError("[load] JadFeed native Ad Size is illegal");
            if (nativeAdListener != null) {
                nativeAdListener.nativeAdDidFail(null,
                        ResultFactory.create(-700, "Jad wrong height or width"));
            }
            ((ad.loader.NativeAdLoader) adService).reportLoadFailure(uuid, nativeSlot.getSlotIndex(), nativeSlot.getPlacementId(), AdType.FEED, (int) nativeSlot.getHeight(), (int) nativeSlot.getWidth());
            return;
        }
        // The image size comes from the mapped AdSize, which may differ from the slot's own width
        // and height.
        nativeSlot.setAdImageWidth(adSize.getWidth());
        nativeSlot.setAdImageHeight(adSize.getHeight());
        adService.loadAd(activity, nativeSlot
                , new AdListenerWrapper(nativeAdListener)
                , uuid, AdType.FEED);
    }

}
