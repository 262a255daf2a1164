/*
 * Keeps two maps keyed by ad id, one of ad data items and one of the views shown for them, plus a
 * single slot for a native splash view. dispatchNativeAd asks the AdController for a session,
 * stores it, picks a view class from the ad type, open type and template number, then shows it on
 * the main thread after a 200 ms delay. show gives the view a close listener that clears both map
 * entries for the id, registers the view and hands it a callback. Closing by key or id, and click
 * events, look the view up in the view map, so a view only reacts once show has registered it. Ids
 * below zero are never stored in either map.
 */
package ads.nativead.manager;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import ad.container.AdController;
import ad.container.AdInfo;
import ad.container.NativeAdCallback;
import app.ad.render.AdCreative;
import app.ad.render.AdItemBase;
import app.ads.banner.AdBannerView;
import app.ads.banner.AdBannerView2;
import app.ads.banner.PromoCardView;
import app.ads.banner.NativeCardAdView;
import app.ads.banner.NativeAdBannerView;
import app.ads.banner.NativeGifAdView;
import app.ads.banner.SplashAdView;
import app.ads.banner.SplashAdView2;
import app.ads.banner.SplashAdView3;
import app.ads.banner.SplashBannerView;
import app.ads.core.manager.AdManager;
import app.util.Logger;
import app.config2.MainThread;
import ads.banner.view.AdViewListener;
import ads.banner.view.CloseListener;
import app.strings.AdLogger;
import app.strings.StringDecoder;

/**
 * 原生广告管理
 */
public class NativeAdManager {
    public String TAG = StringDecoder.decode(new byte[]{}, 44);
    /**
     * Data items keyed by ad id; putNativeData keeps the first item stored for an id and ignores
     * later ones.
     */
    private SparseArray<AdItemBase> nativeDataArray = new SparseArray<>();
    /**
     * Views keyed by ad id, filled by show and emptied by the close listener it installs.
     */
    private SparseArray<AdViewListener> nativeViewArray = new SparseArray<>();
    /**
     * Set by showNatSplash, which dismisses any previous value first; set to null when a view
     * whose ad id is -1 closes.
     */
    private SplashAdView3 nativeSplashView;

    /**
     * 打开子广告
     */
    public boolean openEmbeddedAd(AdItemBase embeddedAd, NativeAdCallback callback) {
        // Any throwable from building or showing the card is printed and turns into a false
        // return. The card is shown at once, without the delay dispatchNativeAd uses.
        try {
            AdInfo adInfo = embeddedAd.getAdInfo();
            PromoCardView closeViewHolder = new PromoCardView(AdManager.obtain().getApplication(),
                    (AdCreative) embeddedAd);
            show(adInfo, callback, closeViewHolder);
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean closeEmbeddedAd(AdInfo subAd) {
        // Only when a parent item exists for the sub ad's id is the sub ad removed and the view
        // registered under that same id dismissed; the result is false whatever happens.
        AdInfo adItemBase = AdController.getInstance3().getAdItem(subAd.getId());
        if (adItemBase != null) {
            adItemBase.removeSubAd(subAd);
            AdViewListener baseNativeView = nativeViewArray.get(subAd.getId());
            if (baseNativeView != null) {
                baseNativeView.onDismiss();
            }
        }
        return false;
    }

    /**
     * 分发原生广告
     */
    public boolean dispatchNativeAd(final AdInfo adInfo, NativeAdCallback callback) {
        Logger.i(TAG, StringDecoder.decode(new byte[]{}, 97) + adInfo.getId());
        String adType = adInfo.getAdType();
        AdItemBase creative = AdController.getInstance3().createAdSession(adInfo);
        Application context = AdManager.obtain().getApplication();
        AdViewListener view = null;
        // Casting null yields null, so this is harmless before the null check below; a session of
        // another type throws ClassCastException here.
        AdCreative adItemBase = (AdCreative) creative;

        String payload = adInfo.getUrl();
        if (creative == null) {
            Logger.i(TAG, AdLogger.decode(new byte[]{}, 104));
            return false;
        }
        // Data is stored before the view is chosen, so each failure path below removes it again.
        putNativeData(adInfo.getId(), creative);

        // 按广告类型创建视图
        if (adType.equals(AdLogger.decode(new byte[]{}, 240))) {
            // For this ad type, every open type but one gets the GIF view and two extras: the
            // first copies the value of another extra, the second is a fixed value.
            if (!adInfo.getOpenType().equals(AdLogger.decode(new byte[]{}, 239))) {
                view = new NativeGifAdView(context, adItemBase);
                adInfo.putExtra(AdLogger.decode(new byte[]{}, 0), adInfo.getExtra(StringDecoder.decode(new byte[]{}, 176)));
                adInfo.putExtra(AdLogger.decode(new byte[]{}, 238), AdLogger.decode(new byte[]{}, 17));
            } else {
                view = getMsgViewByOpentype(context, adInfo, adItemBase);
            }
        } else if (adType.equals(StringDecoder.decode(new byte[]{}, 134))) {
            view = new SplashAdView3(context, adItemBase);
        } else if (adType.equals(StringDecoder.decode(new byte[]{}, 5))) {
            // For this ad type the view depends wholly on the open type.
            view = getMsgViewByOpentype(context, adInfo, adItemBase);
        } else {
            // Unknown ad type: the error is reported with the URL and the stored data is dropped.
            adInfo.reportError(AdLogger.decode(new byte[]{}, 34), AdLogger.decode(new byte[]{}, 23) + payload);
            Logger.i(TAG, StringDecoder.decode(new byte[]{}, 37) + payload);
            removeNativeData(adInfo.getId());
            return false;
        }
        // getMsgViewByOpentype returns null when no open type matches.
        if (view == null) {
            adInfo.reportError(StringDecoder.decode(new byte[]{}, 210), StringDecoder.decode(new byte[]{}, 128));
            Logger.i(TAG, AdLogger.decode(new byte[]{}, 204));
            removeNativeData(adInfo.getId());
            return false;
        }
        // The anonymous Runnable can only capture an effectively final variable.
        AdViewListener finalView = view;

        // show runs 200 ms later on the main thread, so true means a view was built, not shown.
        // Until then the view map has no entry for this id, so closeNativeAdById or eventCallBack
        // in that window find nothing.
        MainThread.postDelayed(new Runnable() {

            @Override
            public void run() {
                show(adInfo, callback, finalView);
            }
        }, 200);

        return true;
    }

    private void show(final AdInfo adInfo, NativeAdCallback callback, AdViewListener view) {
        // Ids of -1 are treated as the splash slot rather than as map entries.
        view.setCloseListener(new CloseListener() {
            @Override
            public void onClose() {
                if (adInfo.getId() != -1) {
                    removeBaseNativeView(adInfo.getId());
                    removeNativeData(adInfo.getId());
                } else {
                    nativeSplashView = null;
                }

            }
        });
        // putBaseNativeView ignores negative ids, so such views are reachable only through their
        // own listener.
        putBaseNativeView(adInfo.getId(), view);

        // A null callback is replaced by one the AdController builds for this ad.
        if (callback != null)
            view.onReady(callback);
        else
            view.onReady(AdController.getInstance3().createNativeCallback(adInfo));
    }

    /**
     * 根据打开类型创建广告视图
     */
    private AdViewListener getMsgViewByOpentype(Context context, AdInfo adInfo, AdCreative creative) {
        String payload = adInfo.getOpenType();
        // The template number picks between view variants for two of the open types.
        int adType = adInfo.getTemplateType();
        AdViewListener view = null;
        if (payload.equals(StringDecoder.decode(new byte[]{}, 89))) {
            view = new SplashAdView(context, creative);
        } else if (payload.equals(StringDecoder.decode(new byte[]{}, 251))) {
            // Template 5 gives SplashBannerView, 6, 7 or 8 give NativeCardAdView, and any other
            // value such as 4 or 9 gives NativeAdBannerView.
            if (adType == 5) {
                view = new SplashBannerView(context, creative);
            } else if (5 < adType && adType < 9) {
                view = new NativeCardAdView(context, creative);
            } else {
                view = new NativeAdBannerView(context, creative);
            }
        } else if (payload.equals(AdLogger.decode(new byte[]{}, 40))) {
            view = new SplashAdView2(context, creative);
        } else if (payload.equals(AdLogger.decode(new byte[]{}, 145))) {
            view = new SplashAdView3(context, creative);
        } else if (payload.equals(StringDecoder.decode(new byte[]{}, 116))) {
            // Templates 16, 17 and 18 give AdBannerView; every other value gives AdBannerView2.
            switch (adType) {
                case 16:
                case 17:
                case 18:
                    view = new AdBannerView(context, creative);
                    break;
                default:
                    view = new AdBannerView2(context, creative);
                    break;
            }
        }
        return view;
    }

    /**
     * 关闭原生广告
     */
    public void closeNativeAD(String key) {
        try {
            // Linear scan; the first item whose key matches (TextUtils.equals also treats two
            // nulls as equal) and that has a registered view is closed, then the method returns. A
            // matching item without a view is skipped and the scan goes on.
            for (int i = 0; i < nativeDataArray.size(); i++) {
                AdItemBase adItemById = nativeDataArray.valueAt(i);
                AdInfo adInfo = adItemById.getAdInfo();
                Logger.d(StringDecoder.decode(new byte[]{}, 151), AdLogger.decode(new byte[]{}, 21) + adInfo.getKey());
                if (TextUtils.equals(adInfo.getKey(), key)) {
                    AdViewListener baseNativeView = nativeViewArray.get(adInfo.getId());
                    if (baseNativeView != null) {
                        Logger.w(AdLogger.decode(new byte[]{}, 145), AdLogger.decode(new byte[]{}, 180) + adInfo.getId());
                        closeNativeAdById(adInfo.getId());
                        return;
                    }
                }
            }
        } catch (Exception e) {
            // Failures during the scan, such as a null AdInfo, are logged and not rethrown.
            Logger.e(StringDecoder.decode(new byte[]{}, 252), AdLogger.decode(new byte[]{}, 63), e);
        }
    }

    /**
     * 关闭原生广告条
     */
    public void closeNativeAdById(int adId) {
        AdViewListener baseNativeView = getBaseNativeViewById(adId);
        if (baseNativeView != null) {
            // Map entries are removed by the close listener set in show, not here.
            baseNativeView.onDismiss();
        }

    }

    /**
     * 回调响应
     *
     * @param adId 广告id
     * @param type 事件类型
     * @param data 参数
     */

    public void eventCallBack(int adId, int type, Object data) {
        AdViewListener baseNativeView = nativeViewArray.get(adId);
        // Only type 1 is handled, as a click; all other types are ignored.
        switch (type) {
            case 1:
                // the ad's view may be closed already or not yet registered
                if (baseNativeView != null) {
                    baseNativeView.onClick();
                }
                break;
            default:
                break;
        }

    }


    /**
     * 通过广告id获得广告view
     *
     * @return 广告view
     */
    public AdViewListener getBaseNativeViewById(int adId) {
        // Negative ids return null without a lookup.
        if (adId >= 0) {
            return nativeViewArray.get(adId);
        }
        return null;
    }


    /**
     * 通过广告id获得广告数据实体
     *
     * @return 广告实体类
     */
    public Object getNativeDataById(int adId) {
        if (adId >= 0) {
            return nativeDataArray.get(adId);
        }
        return null;
    }

    /**
     * 保存广告view
     *
     * @param adListener 广告view
     */
    public void putBaseNativeView(int adId, AdViewListener adListener) {
        if (adId >= 0)
            nativeViewArray.put(adId, adListener);
    }

    /**
     * 移除广告view
     */
    public void removeBaseNativeView(int adId) {
        if (adId >= 0) {
            nativeViewArray.remove(adId);
        }
    }

    /**
     * 存入广告数据
     */
    public void putNativeData(int adId, Object obj) {
        // For a duplicate id the first stored item wins; a non-AdItemBase object throws
        // ClassCastException when put.
        if (adId >= 0) {
            Object nativeDataById = getNativeDataById(adId);
            if (nativeDataById == null) {
                nativeDataArray.put(adId, (AdItemBase) obj);
            }
        }
    }

    /**
     * 移除广告数据
     */
    public void removeNativeData(int adId) {
        Logger.d(TAG, AdLogger.decode(new byte[]{}, 34));

        // No negative-id check here; an id with no stored data is only logged.
        if (nativeDataArray.get(adId) != null) {
            Logger.d(TAG, AdLogger.decode(new byte[]{}, 50) + adId + AdLogger.decode(new byte[]{}, 4) + nativeDataArray.size());
            nativeDataArray.remove(adId);
            Logger.d(TAG, StringDecoder.decode(new byte[]{}, 12) + nativeDataArray.size());
        } else {
            Logger.d(TAG, StringDecoder.decode(new byte[]{}, 98) + adId);

        }
    }

    /**
     * Only one native splash is kept at a time. Because it goes through show, a non-negative ad id
     * also registers it in the view map.
     */
    public void showNatSplash(AdItemBase creative) {
        if (nativeSplashView != null) {
            nativeSplashView.onDismiss();
        }
        AdInfo adInfo = creative.getAdInfo();
        nativeSplashView = new SplashAdView3(AdManager.obtain().getApplication(), (AdCreative) creative);
        show(adInfo, AdController.getInstance3().createNativeCallback(adInfo), nativeSplashView);
    }
}
