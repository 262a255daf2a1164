/*
 * Abstract banner ad view that shows an ad in one of three ways: a ready-made content view
 * supplied by AdDataProvider, an icon the provider already holds, or an icon fetched by URL
 * through the image cache. Each path that sets coverLoaded then sizes the ad into the binder's
 * layout through placeInLayout and finishes in handleAdResult. handleAdResult records the display
 * on adInfo and hands the view to the callback or, when there is none, to the AdController
 * container. Helpers build the source label row and choose the image URL. The fields
 * AdDataProvider, adInfo, binder, tagList and coverLoaded are shared state across these steps.
 */
package ads.banner.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.dbyly.mi.R;

import app.strings.StringCipher;
import app.strings.StringDecoder;
import ad.container.AdController;
import ad.container.AdInfo;
import ad.container.NativeAdCallback;
import app.ad.render.AdCreative;
import app.ad.render.AdViewBinder;
import app.ad.render.AdItemBase.AdMarker;
import app.event.DisplayUtils;
import app.image.ImageCache;
import app.util.Logger;

import java.util.List;

/**
 * 广告View基类
 */
public abstract class BannerAdView extends AdItemBase {

    public BannerAdView(Context context, AdCreative adCreative) {
        this(context, null, adCreative);
    }

    public BannerAdView(Context context, AttributeSet attrs, AdCreative adCreative) {
        this(context, attrs, 0, adCreative);
    }

    public BannerAdView(Context context, AttributeSet attrs, int defStyleAttr, AdCreative adCreative) {
        super(context, attrs, defStyleAttr, adCreative);
    }

    /**
     * 读取广告的排序位置，小于0时返回1000
     *
     * @return 排序位置
     */
    public int getSortOrder(AdInfo adInfo) {
        // The parameter shadows the adInfo field, so the position is read from the passed ad, not
        // this view's own.
        int adPos = adInfo.getIntValue(StringDecoder.decode(new byte[]{}, 112));
        // Negative means unset: -1 becomes 1000, while 0 or 7 are returned unchanged.
        return adPos < 0 ? 1000 : adPos;
    }

    /**
     * 放置在调用者设置的视图上，并适配广告
     */
    public void placeInLayout(AdViewBinder adViewBinder) {
        // The two render passes sit in separate try blocks, so if the first fails, for example
        // with a ClassCastException when the view's params are not FrameLayout params, the second
        // still runs.
        try {
            AdDataProvider.renderWithCallback(adViewBinder, tagList, (FrameLayout.LayoutParams) adViewBinder.getView().getLayoutParams());
        } catch (Exception e) {
            Logger.errorWithThrowable(StringDecoder.decode(new byte[]{}, 24), StringDecoder.decode(new byte[]{}, 124), e);
        }

        try {
            // This pass needs the view to be a ViewGroup; if the cast fails, the failure is only
            // logged.
            AdDataProvider.renderAdWithParams((ViewGroup) adViewBinder.getView(),
                tagList, adViewBinder.getView().getLayoutParams());
        } catch (Exception e) {
            Logger.errorWithThrowable(StringDecoder.decode(new byte[]{}, 88), StringDecoder.decode(new byte[]{}, 7), e);
        }
    }

    /**
     * The image is center-cropped and tagged; with a null bitmap it shows a solid background color
     * instead, so the caller always gets a usable view.
     */
    public ImageView createImageView(Context context, Bitmap icon) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setTag(StringCipher.decode(new byte[]{}, 36));
        if (icon != null) {
            imageView.setImageBitmap(icon);
        } else {
            imageView.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 49)));
        }
        return imageView;
    }

    public void fillSourceLayout(LinearLayout parent) {
        // Without a provider the row is left untouched.
        if (AdDataProvider == null) {
            return;
        }
        // The optional description label is added before the logo, so it comes first in the row:
        // white 10sp text with 5dp horizontal padding.
        if (!TextUtils.isEmpty(AdDataProvider.getDescription())) {
            TextView textView = new TextView(getContext());
            textView.setId(R.id.tv_source);
            textView.setBackgroundColor(Color.parseColor(StringCipher.decode(new byte[]{}, 24)));
            textView.setText(AdDataProvider.getDescription());
            textView.setPadding(DisplayUtils.dpToPx(getContext(), 5), 0, DisplayUtils.dpToPx(getContext(), 5), 0);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(10);
            textView.setText(AdDataProvider.getDescription());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
            parent.addView(textView, layoutParams);
        }
        // The logo is always 15dp tall, and its width follows the cover's aspect ratio.
        int height = DisplayUtils.dpToPx(getContext(), 15);
        ImageView imageView = new ImageView(getContext());
        int width;
        if (AdDataProvider.getCover() != null) {
            // Multiplying before the integer division keeps precision: a 200x100 cover at 45px
            // height gives 45*200/100 = 90px wide.
            width = height * AdDataProvider.getCover().getWidth() / AdDataProvider.getCover().getHeight();
            imageView.setImageBitmap(AdDataProvider.getCover());
        } else {
            // With no cover, a 30dp-wide placeholder drawable is used.
            width = DisplayUtils.dpToPx(getContext(), 30);
            imageView.setImageResource(R.drawable.wwh);
        }
        imageView.setId(R.id.vv1);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width,
            DisplayUtils.dpToPx(getContext(), 15));
        // The 10dp left margin separates the logo from the label before it.
        lp.leftMargin = DisplayUtils.dpToPx(getContext(), 10);
        parent.addView(imageView, lp);
    }

    public void requestSourceText(final TextView tvSource) {
        AdDataProvider.setAdMarker(new AdMarker() {

        });
    }

    /**
     * 返回第一个非空的地址，都为空时回退到 getDeeplink()
     */
    public String pickDisplayText() {
        // Without a provider this returns null.
        if (AdDataProvider != null) {
            List<String> tempUrls = AdDataProvider.getTags();
            // The first non-empty tag wins, so [null, "", "u"] gives "u"; when none qualifies, the
            // deeplink is returned as is, even if empty.
            if (tempUrls != null && tempUrls.size() > 0) {
                for (String url : tempUrls) {
                    if (!TextUtils.isEmpty(url)) {
                        return url;
                    }
                }
            }
            return AdDataProvider.getDeeplink();
        }
        return null;
    }

    public void fetchImage(String url, ImageCache.LoadListener loadListener) {
        // Loading goes through the shared cache with this view's context; the outcome arrives only
        // through loadListener.
        ImageCache.getInstance4().load2(getContext(), url, loadListener);
    }


    public void handleAdResult(final NativeAdCallback callback, String coverUrl) {
        // Reporting is skipped when adInfo is null, but the view is still delivered below.
        if (adInfo != null) {
            adInfo.prepare();
            adInfo.commit();

            // An index of -1 takes the static failure report at the DISPLAY stage instead of
            // showNow; otherwise showNow is skipped only when the property matches the decoded
            // value, ignoring case.
            if (adInfo.getIndex() != -1) {
                if (!StringCipher.decode(new byte[]{}, 210).equalsIgnoreCase(adInfo.getProperty(StringCipher.decode(new byte[]{}, 194)))) {
                    adInfo.showNow();
                }
            } else {
                AdInfo.reportFailure(adInfo.getProperty(StringDecoder.decode(new byte[]{}, 95)),
                    AdInfo.FailureStage.DISPLAY, adInfo.getSlotId());
            }
        }

        // A supplied callback takes priority over the controller container; any exception here is
        // logged, so show() never throws from delivery.
        try {
            if (callback != null) {
                callback.onResult(this, coverUrl);
            } else {
                AdController.getInstance().addViewToContainer(this, coverUrl);
            }
        } catch (Exception e) {
            Logger.errorWithThrowable(StringCipher.decode(new byte[]{}, 218), StringCipher.decode(new byte[]{}, 222), e);
        }
    }

    /**
     * 展示广告：优先使用自定义view，否则使用图标，图标为空时先加载图片
     *
     * @param callback 结果回调
     */
    @Override
    public void show(final NativeAdCallback callback) {
        // 某些广告直接以自定义view的形式提供
        View contentView = AdDataProvider.getContentView();
        if (contentView != null) {
            // A View can have only one parent, and addView throws IllegalStateException otherwise,
            // so the view is detached from any previous parent first.
            if (contentView.getParent() != null) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
            /* 手动设置该flag值true */
            coverLoaded = true;
            /* baseview加载view */
            addContent(contentView);
        } else {
            // The URL is only needed when no icon is held yet.
            String iconUrl = pickDisplayText();
            if (AdDataProvider.getIcon() == null) {
                if (!TextUtils.isEmpty(iconUrl)) {
                    // This is the asynchronous path: show() returns right after starting the load,
                    // and onLoaded repeats the sizing and delivery steps itself.
                    fetchImage(iconUrl, new ImageCache.LoadListener() {

                        @Override
                        public void onError(String url, String error) {
                            // 异常报错
                            if (adInfo == null) {
                                // With no adInfo, nothing is reported and the callback is never
                                // invoked.
                                Logger.warn(StringCipher.decode(new byte[]{}, 112), StringDecoder.decode(new byte[]{}, 247));
                                return;
                            }
                            // As in handleAdResult, a -1 index means the failure is reported
                            // statically at the LOAD stage rather than through adInfo.
                            if (adInfo.getIndex() != -1) {
                                adInfo.report(StringCipher.decode(new byte[]{}, 113), error, "", "");
                            } else {
                                AdInfo.reportFailure(adInfo.getProperty(StringDecoder.decode(new byte[]{}, 99)),
                                    AdInfo.FailureStage.LOAD, adInfo.getSlotId());
                            }
                        }

                        @Override
                        public void onLoaded(String url, Bitmap bitmap) {
                            // 异常报错
                            if (adInfo == null) {
                                Logger.warn(StringDecoder.decode(new byte[]{}, 178), StringDecoder.decode(new byte[]{}, 183));
                                return;
                            }
                            // 图片解析报错
                            if (bitmap == null) {
                                adInfo.report(StringDecoder.decode(new byte[]{}, 163), StringCipher.decode(new byte[]{}, 120), "", "");
                                return;
                            }
                            // 图片回收报错
                            if (bitmap.isRecycled()) {
                                adInfo.report(StringDecoder.decode(new byte[]{}, 207), StringDecoder.decode(new byte[]{}, 100), "", "");
                                return;
                            }
                            // 显示图片
                            AdDataProvider.setIcon(bitmap);
                            coverLoaded = true;
                            setCover(bitmap);

                            if (binder != null) {
                                placeInLayout(binder.build());
                            }
                            handleAdResult(callback, getDescription());
                        }
                    });
                    return;
                } else {// 取不到广告内容，因此不显示广告
                    // With neither an icon nor a URL there is nothing to display, so the failure
                    // is reported and the callback is not invoked.
                    if (adInfo.getIndex() != -1) {
                        adInfo.report(StringCipher.decode(new byte[]{}, 154), StringDecoder.decode(new byte[]{}, 95), "", "");
                    } else {
                        AdInfo.reportFailure(adInfo.getProperty(StringCipher.decode(new byte[]{}, 96)),
                            AdInfo.FailureStage.LOAD, adInfo.getSlotId());
                    }
                    return;
                }
            } else {
                /* 手动设置该flag值true */
                coverLoaded = true;
                setCover(AdDataProvider.getIcon());
            }
        }

        // Both branches that reach this point set coverLoaded, so sizing and delivery always run
        // here.
        if (coverLoaded) {
            // 适配控件大小
            if (binder != null) {
                placeInLayout(binder.build());
            }
            // 加载图片成功
            handleAdResult(callback, getDescription());
        }
    }

}
