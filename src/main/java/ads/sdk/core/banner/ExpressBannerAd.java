/*
 * Drives a single image banner ad: it inflates the banner layout, sizes it from the AdData
 * request, loads the first image of the first bid item into it, and wires click, close and
 * exposure handling. show needs a bid response and a view already set; it installs an attach
 * listener, calls bindView and configures the close button, while attachTo places the view in a
 * host container. The adView field is shared state that the attach listener sets on attach and
 * clears on detach, so callbacks reading the field see the current attachment. Outcomes go to the
 * optional listener through the notify methods, and failures are also sent to ErrorReporter.
 */
package ads.sdk.core.banner;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.ImageView;

import com.ss.dbyly.mi.R;

import ad.loader.AdCallbacks;
import ad.nativeslot.loader.BaseAdView;
import jad.sdk.core.model.JadImage;
import jad.sdk.core.model.AdItem;
import jad.sdk.core.model.JadResponse;
import jad.sdk.core.config.SdkConfig;
import app.exposure.ExposureTracker;
import ads.jad.loader.ImageLoader;
import ads.jad.cache.AdData;
import app.metrics.AdResponse;
import app.analytics.data.ErrorReporter;
import ads.sdk.core.request.Priority;
import ads.jad.loader.ImageTarget;
import app.empty.Token;
import device.info.FileUtil;
import app.location.util.LinkUtils;
import app.location.util.LogUtil;

import java.util.List;

public class ExpressBannerAd extends BaseAdView implements AdCallbacks {
  /**
   * Reassigned by setAdView on each attach and detach, so it is null while the banner is
   * off-window.
   */
  public View adView;

  /**
   * Filled by the first successful image load in bindView; later bindView calls reuse it instead
   * of loading again, and reset leaves it in place.
   */
  public Drawable cachedImage;

  public AdCallbacks.Listener listener;

  /**
   * Bound to the view on each attach and asked for a forced exposure report before any click or
   * close is delivered.
   */
  public ExposureTracker m_exposureTracker = new ExposureTracker();

  public ExpressBannerAd(JadResponse adData) {
    super(adData);
  }

  /**
   * After this, the attach listener returns early and the notify methods have no listener to
   * reach.
   */
  public void reset() {
    this.bidResponse = null;
    this.adView = null;
    this.listener = null;
  }

  @Override
  public void setListener(AdCallbacks.Listener l) {
    this.listener = l;
  }

  /**
   * Ignores style and data; inflating with a null parent drops the layout root's size attributes,
   * which is why bindView and show set explicit layout params.
   */
  public View createView(Context activityContext, int style, final AdData data) {
    return LayoutInflater.from(activityContext)
            .inflate(R.layout.vc3, null);
  }

  /**
   * The adView used inside this method is the parameter, not the field, so the click handler keeps
   * the view it was bound to.
   */
  public final void bindView(final Context activityContext, final AdData adResult, final JadResponse adData, final View adView) {
    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
    int width = FileUtil.dpToPx(activityContext, adResult.getWidth());
    int height = FileUtil.dpToPx(activityContext, adResult.getHeight());
    params.width = width;
    params.height = height;
    adView.setLayoutParams(params);
    final ImageView imageView = adView.findViewById(R.id.spg);
    if (cachedImage != null) {
      imageView.setImageDrawable(cachedImage);
    } else {
      // Passes the bidResponse field rather than the adData argument; show supplies the same
      // object for both.
      loadBannerImage(activityContext, bidResponse, new ValueCallback<Drawable>() {
        @Override
        public void onReceiveValue(Drawable value) {
          cachedImage = value;
          imageView.setImageDrawable(value);
        }
      }, adResult);
    }
    adView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // -1: no interaction, 0: landing page opened, 1: deep link opened
        int result = -1;
        // Trace: with interaction type "1", deep links supported and a non-empty deep link that
        // LinkUtils.openUrl fails to open, the fallback link is opened and 0 is reported; if
        // openUrl succeeds, 1 is reported.
        AdItem returnedAd = findAdItem(adData);
        // With no item or any interaction type other than "1", no link is opened and the click is
        // still reported with -1.
        if (returnedAd == null || !"1".equals(returnedAd.getInteractionType())) {
          notifyClick(adView, adData, result);
          return;
        }
        if (adResult != null && adResult.isSupportDeepLink() && !TextUtils.isEmpty(returnedAd.getDeepLink())) {
          String deepLinkUrl = resolveLink(returnedAd.getDeepLink());
          String fallbackUrl = resolveLink(returnedAd.getFallbackLink());
          if (!LinkUtils.openUrl(activityContext, deepLinkUrl)) {
            LinkUtils.openLinkSafely(activityContext, fallbackUrl);
            result = 0;
          } else result = 1;
        } else {
          String webUrl = resolveLink(returnedAd.getFallbackLink());
          LinkUtils.openLinkSafely(activityContext, webUrl);
          result = 0;
        }
        notifyClick(adView, adData, result);
      }
    });
  }

  /**
   * Checks run from item to image list to first image URL; the first that fails emits its own code
   * to both the listener and ErrorReporter and returns, so the callback never runs.
   */
  public final void loadBannerImage(final Context activityContext, final JadResponse adData, final ValueCallback<Drawable> callback, final AdData adResult) {
    String adId = adResult.getRequestId();
    final AdItem returnedAd = getFirstAdItem(adData);
    if (returnedAd == null) {
      notifyError(20024, "ad result data is null");
      ErrorReporter.report(adId, ErrorReporter.EVENT_ERROR, 20024, "ad result data is null");
      return;
    }
    List<JadImage> images = getImages(returnedAd);
    if (images == null || images.isEmpty()) {
      notifyError(20025, "ad adm is null");
      ErrorReporter.report(adId, ErrorReporter.EVENT_ERROR, 20025, "ad adm is null");
      return;
    }
    JadImage image = images.get(0);
    if (image == null || TextUtils.isEmpty(image.getImageUrl())) {
      notifyError(20026, "ad image is null");
      ErrorReporter.report(adId, ErrorReporter.EVENT_ERROR, 20026, describeError(adResult));
      return;
    }
    // Loading uses the application context, while the callback updates the ImageView the caller
    // captured.
    ImageLoader
      .with(activityContext.getApplicationContext())
      .load(image.getImageUrl())
      .priority(Priority.DEFAULT)
      .into(new ImageTarget<Drawable>() {

        @Override
        public void onLoadFailed(Drawable errorDrawable) {
          super.onLoadFailed(errorDrawable);
          LogUtil.logDebug("[load] AnExpressBannerAd Resource onLoadFailed");
          notifyError(20027, "ad image load failed");
          ErrorReporter.report(adResult.getRequestId(), ErrorReporter.EVENT_ERROR, 20027,
                  describeError(adResult));
        }

        @Override
        public void onResourceReady(Drawable resource, Token<? super Drawable> transition) {
          LogUtil.logDebug("[load] AnExpressBannerAd onResourceReady");
          if (callback != null) {
            callback.onReceiveValue(resource);
          }
          // Shown is reported only after the drawable reaches the callback; getView returns the
          // field, which is null if the banner has already detached.
          notifyShown(getView(), adData);
        }

        @Override
        public void onLoadCleared(Drawable placeholder) {

        }
      });
  }

  /**
   * A missing response or view is reported and returns before any listener, layout or binding is
   * set up.
   */
  public void show(final Context activityContext, final AdData adResult) {
    String adId = adResult.getRequestId();
    if (bidResponse == null) {
      notifyError(20024, "ad result data is null");
      ErrorReporter.report(adId, ErrorReporter.EVENT_ERROR, 20024, "ad result data is null");
      return;
    }
    if (adView == null) {
      notifyError(20023, "ad view is null");
      ErrorReporter.report(adId, ErrorReporter.EVENT_ERROR, 20023, "ad view is null");
      return;
    }
    // Android does not replay attach events, so this fires on a later attach such as through
    // attachTo, not for a view already attached when it is added.
    adView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
      @Override
      public void onViewAttachedToWindow(View v) {
        // Stores the attached view first so the exposure callbacks below, which read the field,
        // receive the live view.
        setAdView(v);
        // reset may have cleared the response after show; then no tracking is bound for this
        // attach.
        if (bidResponse == null) {
          return;
        }
        m_exposureTracker.bind(bidResponse.getFlags(),
                SdkConfig.AdType.BANNER.getValue(),
                adView, new ExposureTracker.ExposureListener() {
                  @Override
                  public void onExposure(long accumulatedExposureTime, AdResponse params, int exposureId) {
                    // visible is true only for accumulated exposure; the other two callbacks pass
                    // fixed ids 0 and 3.
                    notifyExposure(adView, bidResponse, true, params, exposureId);
                  }

                  @Override
                  public void onViewVisible(AdResponse params) {
                    notifyExposure(adView, bidResponse, false, params, 0);
                  }

                  @Override
                  public void onViewShown(AdResponse params) {
                    notifyExposure(adView, bidResponse, false, params, 3);
                  }
                });
      }

      @Override
      public void onViewDetachedFromWindow(View v) {
        // 从布局中移除了
        setAdView(null);
      }
    });
    // bindView, called next, applies this same size again.
    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
    int width = FileUtil.dpToPx(activityContext, adResult.getWidth());
    int height = FileUtil.dpToPx(activityContext, adResult.getHeight());
    params.width = width;
    params.height = height;
    adView.setLayoutParams(params);
    bindView(activityContext, adResult, bidResponse, adView);
    // Hiding the close control also skips registering its click handler.
    View closeLayout = adView.findViewById(R.id.i07);
    if (adResult.isHideClose()) {
      closeLayout.setVisibility(View.GONE);
    } else {
      closeLayout.setVisibility(View.VISIBLE);
      // 绑定关闭按钮的点击事件
      closeLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // The field is null after detach, so a close tap on an off-window view only notifies.
          if (adView != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
          }
          // Passes the tapped close view, not the banner, to the listener.
          notifyClose(view, bidResponse);
        }
      });
    }
  }

  // 用于设置当前广告关联的view视图
  public void setAdView(View adView) {
    this.adView = adView;
  }

  public View getView() {
    return adView;
  }

  public void notifyError(int code, String message) {
    if (listener != null) {
      listener.onAdError(code, message);
    }
  }

  public void notifyExposure(View view, JadResponse adData, boolean visible, AdResponse params, int exposureId) {
    if (listener != null) {
      listener.onAdExposure(view, adData, visible, params, exposureId);
    }
  }

  public void notifyShown(View view, JadResponse adData) {
    if (listener != null) {
      listener.onAdShown(view, adData);
    }
  }

  public void notifyClick(View view, JadResponse adData, int area) {
    // The forced exposure report is requested before the listener hears of the click; notifyClose
    // does the same for close.
    m_exposureTracker.reportForcedExposure();
    if (listener != null) {
      listener.onAdClicked(view, adData, area);
    }
  }

  public void notifyClose(View view, JadResponse adData) {
    m_exposureTracker.reportForcedExposure();
    if (listener != null) {
      listener.onAdClosed(view, adData);
    }
  }

  /**
   * Leaves the banner as the container's only child: it first leaves any current parent, since a
   * view with a parent cannot be added elsewhere, then the container is emptied.
   */
  public void attachTo(Context activityContext, ViewGroup container) throws Throwable {
    if (adView == null) {
      LogUtil.logError("banner ad view is null");
      throw new Exception("banner ad view is null");
    }
    try {
      if (adView.getParent() != null) {
        ((ViewGroup) adView.getParent()).removeView(adView);
      }
      container.removeAllViews();
      container.addView(adView);
    } catch (Exception e) {
      e.printStackTrace();
      throw e;
    }
  }

  /**
   * Reads the item's track URLs rather than an image and returns them through filterUrls; null
   * when the item or the list is missing.
   */
  public String[] getImageUrls(JadResponse adData) {
    AdItem returnedAd = findAdItem(adData);
    if (returnedAd != null) {
      List<String> urls = returnedAd.getTrackUrls();
      if (urls != null) {
        return filterUrls(urls.toArray(new String[0]));
      }
    }
    return null;
  }

  /**
   * Returns the item's getUrls list as an array, without filtering; null when the item or the list
   * is missing.
   */
  public String[] getClickTrackers(JadResponse adData) {
    AdItem returnedAd = findAdItem(adData);
    if (returnedAd != null) {
      List<String> urls = returnedAd.getUrls();
      if (urls != null) {
        return urls.toArray(new String[0]);
      }
    }
    return null;
  }

  // First item of the first bid, or null when any level is missing or empty
  public AdItem getFirstAdItem(JadResponse adData) {
    if (adData != null &&
            adData.getSeatBid() != null &&
            adData.getSeatBid().getBids() != null &&
            !adData.getSeatBid().getBids().isEmpty() &&
            adData.getSeatBid().getBids().get(0).getAdMarkup() != null &&
            adData.getSeatBid().getBids().get(0).getAdMarkup().getItems() != null &&
            !adData.getSeatBid().getBids().get(0).getAdMarkup().getItems().isEmpty()) {
      return adData.getSeatBid().getBids().get(0).getAdMarkup().getItems().get(0);
    }
    return null;
  }
}
