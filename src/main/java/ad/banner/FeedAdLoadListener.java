/*
 * Handles the result of a feed ad load request and turns the first returned ad into an AdCreative
 * that the app can render. On success it copies the ad's text, logo, icon, image URLs and optional
 * video view into the creative. It then stores the creative in the controller's feed ad map under
 * the AdInfo id and notifies the AdInfo. On a load error, an empty result or an ad with no usable
 * media, it reports through the AdInfo instead. The inner callbacks link the creative back to the
 * controller: render and layout both register the ad view through the controller's load state, and
 * dismissal asks the controller to destroy the ad.
 */
package ad.banner;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ss.dbyly.mi.R;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdImage;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import ad.container.AdInfo;
import app.ad.render.AdCreative;
import app.ad.render.AdItemBase;
import app.ad.render.AdViewBinder;
import app.ads.core.manager.AdManager;
import app.util.Logger;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.util.ArrayList;
import java.util.List;

/**
 * Every callback, including the inner classes, works on the single controller, AdInfo and Activity
 * given to the constructor.
 */
public class FeedAdLoadListener implements MMAdFeed.FeedAdListener {

        private final FeedAdController controller;
        private final AdInfo adInfo;
        private final Activity activity;

        public FeedAdLoadListener(FeedAdController controller, AdInfo adInfo, Activity activity) {
            this.controller = controller;
            this.adInfo = adInfo;
            this.activity = activity;
        }

        @Override
        public void onFeedAdLoadError(MMAdError adError) {
            // The message joins the error code, the external error code and the error message with
            // decoded separators, and is only logged; the report below builds its own strings from
            // the same fields.
            String msg = StringDecoder.decode(new byte[]{}, 231) + adError.errorCode
                    + StringDecoder.decode(new byte[]{}, 129)
                    + adError.externalErrorCode
                    + StringDecoder.decode(new byte[]{}, 145)
                    + adError.errorMessage;
            Logger.e(StringDecoder2.decode(new byte[]{}, 181), msg);
            adInfo.reportError(StringDecoder.decode(new byte[]{}, 200),
                    "", adError.errorCode + StringDecoder2.decode(new byte[]{}, 193) + adError.externalErrorCode,
                    StringDecoder2.decode(new byte[]{}, 52) + adError.errorMessage);
        }

        @Override
        public void onFeedAdLoaded(List<MMFeedAd> ads) {
            // Runs before the list is checked, so an empty result still marks the AdInfo loaded
            // before onAdError is called in the else branch.
            adInfo.markLoaded();
            // Only the first ad is used and any others are ignored; a null list, an empty list or
            // a null first entry all take the error branch.
            if (ads != null && ads.size() > 0 && ads.get(0) != null) {
                MMFeedAd data = ads.get(0);

                AdCreative creative = new AdCreative(AdManager.obtain().getApplication(), adInfo);
                creative.setNativeAd(data);
                // Falls back to the bundled logo drawable when the ad has no logo; the cast
                // requires that resource to load as a BitmapDrawable.
                Bitmap logo = data.getAdLogo() != null ? data.getAdLogo() : ((BitmapDrawable) activity.getResources()
                        .getDrawable(R.drawable.mi_adlogo)).getBitmap();
                creative.setAdLogo(logo);
                String cta = data.getCTAText();
                String brand = data.getBrand();
                Logger.d(StringDecoder.decode(new byte[]{}, 62), StringDecoder2.decode(new byte[]{}, 213) + cta + StringDecoder.decode(new byte[]{}, 199)+ brand);
                creative.setCtaText(data.getCTAText());
                creative.setTitle(data.getTitle());
                creative.setDescription(data.getDescription());
                if (TextUtils.isEmpty(creative.getDescription())) {
                    //描述为空时取标题
                    creative.setDescription(data.getTitle());
                }
                creative.setIconUrl(data.getIcon().getUrl());
                creative.setAdLabel(StringDecoder2.decode(new byte[]{}, 211));
                List<String> imgList = new ArrayList<>();
                // URLs are kept in the SDK's order; an ad with no images leaves the list empty,
                // which the media check below relies on.
                for (MMAdImage img : data.getImageList()) {
                    imgList.add(img.getUrl());
                }
                creative.setImageUrls(imgList);
                adInfo.setDismissListener(new DismissCallback());
                creative.setRenderCallback(new WrapperLayoutListener(creative));
                creative.setLayoutCallback(new AdLayoutListener(creative));
                // A video view skips the media check. Without one, for example with zero images
                // and an empty icon URL, the error is reported and the method returns, so the
                // creative is never stored and onAdLoaded is never called.
                View v = data.getVideoView(activity);
                if (v != null) {
                    creative.setVideoView(v);
                } else if (creative.getVideoView() == null && creative.getImageUrls().size() == 0 && TextUtils.isEmpty(creative.getIconUrl())) {//判断是否有可用资源
                    Logger.d(StringDecoder.decode(new byte[]{}, 144), StringDecoder2.decode(new byte[]{}, 98));
                    adInfo.reportError(StringDecoder2.decode(new byte[]{}, 136),
                            StringDecoder.decode(new byte[]{}, 57),
                            StringDecoder.decode(new byte[]{}, 186),
                            StringDecoder.decode(new byte[]{}, 30));
                    return;
                }
                // Stored before onAdLoaded, so the creative is already in the controller's map
                // when the AdInfo is notified.
                FeedAdController.getFeedAds(controller).put(adInfo.getId(), creative);
                adInfo.onAdLoaded(creative);

            } else {
                Logger.d(StringDecoder.decode(new byte[]{}, 165), StringDecoder2.decode(new byte[]{}, 103));
                adInfo.onAdError("", StringDecoder2.decode(new byte[]{}, 130));
            }
        }

        private class DismissCallback implements AdInfo.DismissListener {

            @Override
            public void onDismiss() {
                controller.destroyAd(adInfo);
            }
        }

        /**
         * Layout path: the caller supplies the wrapper ViewGroup directly.
         */
        private class AdLayoutListener implements AdItemBase.LayoutCallback {

            AdCreative creative;

            public AdLayoutListener(AdCreative creative) {
                this.creative = creative;
            }

            @Override
            public void layout(ViewGroup adWrapper, List<View> clickView, FrameLayout.LayoutParams params) {
                // The controller's load state holds the id most recently registered. The state is
                // set before registering, so a repeated render or layout call for the same id does
                // not register the views again.
                if (FeedAdController.getLoadState(controller) != adInfo.getId()) {
                    FeedAdController.setLoadState(controller, adInfo.getId());
                    FeedAdController.registerAdView(controller, activity, adInfo, creative, adWrapper, clickView, params);
                }
            }
        }

        /**
         * Render path: the wrapper is taken from the binder's view, which must be a ViewGroup for
         * the cast to succeed.
         */
        private class WrapperLayoutListener implements AdItemBase.RenderCallback {

            AdCreative creative;

            public WrapperLayoutListener(AdCreative creative) {
                this.creative = creative;
            }

            @Override
            public void render(AdViewBinder binder, List<View> clickView, FrameLayout.LayoutParams params) {
                if (FeedAdController.getLoadState(controller) != adInfo.getId()) {
                    FeedAdController.setLoadState(controller, adInfo.getId());
                    ViewGroup wrapper = (ViewGroup) binder.getView();
                    FeedAdController.registerAdView(controller, activity, adInfo, creative, wrapper, clickView, params);
                }
            }
        }
    }
