/*
 * Builds and sizes a splash-style ad view on top of BannerAdView, driven by values read from
 * ResponseDecoder. getIcon picks a layout by ad type: either a bare white frame holding only the
 * ad container, or an inflated layout with close, skip, overlay, badge and logo views. It then
 * wires their listeners and adds the root centered. getTags reads adType and the views getIcon
 * set, applies per-platform size, padding and visibility rules, and reports whether the layout was
 * applied. addContent and setCover put creative content into the ad container, while onClick and
 * applySize resize the logo view.
 */
package app.ads.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welmezo.AspectRatioFrameLayout;
import com.ss.dbyly.mi.R;

import app.banner.config.BannerConfig;
import app.ads.core.manager.AdManager;
import app.config2.AdStateInfo;
import app.config2.DeviceInfo;
import app.util.Logger;
import app.util.ActivityUtils;
import app.event.DisplayUtils.DensityUtil;
import ad.container.AdController;
import app.image.cache.LayoutWidthWatcher;
import app.ad.render.AdCreative;
import app.ad.render.AdViewBinder;
import ads.banner.view.BannerAdView;
import app.strings.AdLogger;
import app.strings.StringDecoder2;

public class SplashAdView extends BannerAdView {
    /**
     * Tag passed to every Logger call in this class.
     */
    public String logTag = StringDecoder2.decode(new byte[]{}, 100);
    public ViewGroup rootView;
    public RelativeLayout adRoot;
    public AspectRatioFrameLayout adContainer;
    public ImageView closeButton;
    public ImageView skipButton;
    public ImageView clickOverlay;
    public ImageView badgeView;
    public ImageView logoView;
    /**
     * Set by getIcon from ResponseDecoder and possibly overwritten in getTags; getTags and onClick
     * compare it against decoded type strings.
     */
    public String adType;
    /**
     * Becomes true only in getTags after a positive price is read; onClick requires it before
     * enlarging the logo.
     */
    public boolean hasAds = false;

    public SplashAdView(Context context, AdCreative creative) {
        super(context, creative);
    }

    @Override
    public void getIcon() {
        FrameLayout.LayoutParams params;
        // adType is stored here and later read by getTags and onClick, so getIcon has to run
        // before them.
        adType = ResponseDecoder.getAdType();
            if (TextUtils.equals(adType, StringDecoder2.decode(new byte[]{}, 16))) {
            // In this branch only rootView and adContainer are created; adRoot and the button
            // views are not assigned, so the null checks in bindClickListeners skip them.
            rootView = new FrameLayout(getContext());
            rootView.setBackgroundColor(0xFFFFFFFF);
            adContainer = new AspectRatioFrameLayout(getContext());
            rootView.addView(adContainer);
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        } else {
            // Inflated with a null parent, so the root gets its layout params from the addView
            // call at the end of this method.
            rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.hnn, null);
            adRoot = rootView.findViewById(R.id.gf2);
            adContainer = rootView.findViewById(R.id.ghz);
            closeButton = rootView.findViewById(R.id.qab);
            skipButton = rootView.findViewById(R.id.ti_);
            clickOverlay = rootView.findViewById(R.id.f97);
            badgeView = rootView.findViewById(R.id.c1j);
            logoView = rootView.findViewById(R.id.wnc);
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        }

        AdViewBinder.Builder builder = new AdViewBinder.Builder(rootView);
        // Uses the same id that adContainer is looked up by in the inflated branch.
        builder.withCtaId(R.id.ghz);
        binder = builder;
        bindClickListeners();

        views.add(adRoot);
        views.add(adContainer);

        // Both branches build the same wrap_content params, so the root is always centered inside
        // this view.
        params.gravity = Gravity.CENTER;
        addView(rootView, params);
    }

    /**
     * Each listener is attached only when its view exists, which happens only after the
     * inflated-layout branch of getIcon. Close, skip and logo all end in onDismiss; the logo logs
     * first.
     */
    public final void bindClickListeners() {
        if (closeButton != null) {
            closeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    SplashAdView.this.onDismiss();
                }
            });
        }
        if (skipButton != null) {
            skipButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    SplashAdView.this.onDismiss();
                }
            });
        }
        if (clickOverlay != null) {
            clickOverlay.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    Logger.log(logTag, StringDecoder2.decode(new byte[]{}, 208));
                    // Returning true consumes every touch on the overlay, so taps there never
                    // reach the views beneath it.
                    return true;
                }
            });
        }
        if (logoView != null) {
            logoView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.log(logTag, StringDecoder2.decode(new byte[]{}, 29));
                    SplashAdView.this.onDismiss();
                }
            });
        }
        
        // Swallow clicks on the container itself
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Reads geometry and platform values from ResponseDecoder and sizes this view per ad type.
     * Returns true once layout params are applied, and false when the top-margin check fails or
     * any step inside the try throws.
     */
    @Override
    public boolean getTags() {
        AdStateInfo screenSize = DeviceInfo.getScreenSize(AdController.getInstance().getApplication());

        // These four parses run before the try, so a missing or non-numeric value throws out of
        // getTags instead of reaching the error report in the catch.
        int adWidth = Integer.parseInt(ResponseDecoder.getParam(AdLogger.decode(new byte[]{}, 72)));
        int adHeight = Integer.parseInt(ResponseDecoder.getParam(StringDecoder2.decode(new byte[]{}, 175)));
        int leftMargin = Integer.parseInt(ResponseDecoder.getParam(AdLogger.decode(new byte[]{}, 38)));
        int topMargin = Integer.parseInt(ResponseDecoder.getParam(AdLogger.decode(new byte[]{}, 230)));
        // Default params of full width and wrap height; each branch below adjusts or replaces them
        // before setLayoutParams at the end.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        Logger.logInfo(logTag, AdLogger.decode(new byte[]{}, 42) + ResponseDecoder.getAdId());
        try {
            // Stays empty when no platform name is reported, so every platform comparison below
            // fails; otherwise it is lower-cased before comparing.
            String platformName = "";
            if(!TextUtils.isEmpty(ResponseDecoder.getPlatformName())){
                platformName = ResponseDecoder.getPlatformName().toLowerCase();
            }
            
            if (adType.equals(StringDecoder2.decode(new byte[]{}, 240))) {
                    int padding = DensityUtil.dpToPx(getContext(), 10f);
                    // In this branch the view fills its parent in both directions.
                    layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
                    setBackgroundColor(Color.parseColor(AdLogger.decode(new byte[]{}, 83)));

                    // adRoot becomes a square as wide as the screen, for example 1080 by 1080.
                    if (TextUtils.equals(platformName, AdLogger.decode(new byte[]{}, 111))) {
                        ViewGroup.LayoutParams rootParams = adRoot.getLayoutParams();
                        rootParams.width = screenSize.getWidth();
                        rootParams.height = screenSize.getWidth();
                        adRoot.setLayoutParams(rootParams);
                    }
                    String userAgent = ResponseDecoder.getUserAgent();
                    // Value 2 is Configuration.ORIENTATION_LANDSCAPE. On a 2400-pixel-wide
                    // landscape screen adRoot becomes 1800 wide and 1350 high, a 4:3 box.
                    int orientation = AdManager.obtain().getActivity().getResources().getConfiguration().orientation;
                    if(TextUtils.equals(platformName, StringDecoder2.decode(new byte[]{}, 241))
                            && userAgent.contains(AdLogger.decode(new byte[]{}, 224)) && orientation == 2){
                        ViewGroup.LayoutParams lp = adRoot.getLayoutParams();
                        lp.width = screenSize.getWidth() * 3 / 4;
                        lp.height = lp.width * 3 / 4;
                        adRoot.setLayoutParams(lp);
                    }
                    if (TextUtils.equals(platformName, StringDecoder2.decode(new byte[]{}, 142)) ||
                            TextUtils.equals(platformName, StringDecoder2.decode(new byte[]{}, 158)) ||
                            TextUtils.equals(platformName, StringDecoder2.decode(new byte[]{}, 15))) {
                        adRoot.setPadding(padding, padding, padding, padding);
                        adRoot.setBackgroundResource(R.drawable.ggb);
                        if (BannerConfig.getInstance().getMaxLines() == 0) {
                            skipButton.setVisibility(View.VISIBLE);
                        } else {
                            rootView.findViewById(R.id.qku).setVisibility(View.VISIBLE);
                            closeButton.setVisibility(VISIBLE);
                        }
                    }
                    if (TextUtils.equals(platformName, AdLogger.decode(new byte[]{}, 38))) {
                        int price = ResponseDecoder.getIntValue(StringDecoder2.decode(new byte[]{}, 239));
                        Logger.log(logTag, AdLogger.decode(new byte[]{}, 93) + price);
                        // A price of zero or less leaves hasAds false and the overlay, badge and
                        // logo untouched.
                        if (price > 0) {
                            hasAds = true;
                            clickOverlay.setVisibility(View.VISIBLE);
                            badgeView.setVisibility(View.VISIBLE);
                            logoView.setVisibility(View.VISIBLE);
                            // Clamps the price to 10..20 before using it as the logo size: 35
                            // becomes 20, 4 becomes 10, 15 stays 15.
                            if (price >= 20) {
                                price = 20;
                            } else if (price < 10) {
                                price = 10;
                            }
                            applySize(price);
                        }
                    }
            } else if (adType.equals(StringDecoder2.decode(new byte[]{}, 238))) {
                    // Replaces the defaults with fresh full-width, wrap-height params centered in
                    // the parent.
                    layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.gravity = Gravity.CENTER;
            } else {
                    // adType is overwritten here, which changes the outcome of the adType check in
                    // onClick later.
                    adType = StringDecoder2.decode(new byte[]{}, 175);
                    // When the ad would run past the bottom edge, the width is cut to the space
                    // below the top margin and recentered horizontally, while the height is kept.
                    // For example, screen 1080x1920, top 1000 and height 1000 give width 920 and
                    // left margin 80.
                    if(topMargin + adHeight > screenSize.getHeight()){
                        adWidth = screenSize.getHeight() - topMargin;
                        leftMargin = (screenSize.getWidth()-adWidth)/2;
                    }else if(topMargin > screenSize.getHeight()){
                        ResponseDecoder.reportError(AdLogger.decode(new byte[]{}, 60), AdLogger.decode(new byte[]{}, 247), "", "");
                        return false;
                    }
                    // For this platform a width under 240dp forces both width and height to 240dp,
                    // making the ad square.
                    if (TextUtils.equals(platformName, AdLogger.decode(new byte[]{}, 226)) && adWidth < DensityUtil.dpToPx(AdManager.obtain().getContext(), 240f)) {
                        adWidth = adHeight = DensityUtil.dpToPx(AdManager.obtain().getContext(), 240f);
                    }
                    layoutParams.width = adWidth;
                    layoutParams.height = adHeight;
                    layoutParams.topMargin = topMargin;
                    layoutParams.leftMargin = leftMargin;
                    // For this platform the root height is 90% of the width, truncated: width 800
                    // gives 720. The ad height follows that value.
                    if (TextUtils.equals(platformName, AdLogger.decode(new byte[]{}, 8))) {
                        FrameLayout.LayoutParams rootParams = (FrameLayout.LayoutParams) rootView.getLayoutParams();
                        rootParams.height = (int) (adWidth * 0.9);
                        layoutParams.height = rootParams.height;
                        rootView.setLayoutParams(rootParams);
                    }

                    // Writes the possibly adjusted geometry back as decimal strings; adHeight is
                    // written unchanged by the 90% rule above, which only altered the params.
                    ResponseDecoder.putValue(StringDecoder2.decode(new byte[]{}, 27), adWidth + "");
                    ResponseDecoder.putValue(StringDecoder2.decode(new byte[]{}, 35), adHeight + "");
                    ResponseDecoder.putValue(StringDecoder2.decode(new byte[]{}, 14), leftMargin + "");
                    ResponseDecoder.putValue(StringDecoder2.decode(new byte[]{}, 220), topMargin + "");

                    if (TextUtils.equals(platformName, StringDecoder2.decode(new byte[]{}, 132)) || TextUtils.equals(platformName, AdLogger.decode(new byte[]{}, 209))) {
                        int padding1 = DensityUtil.dpToPx(getContext(), 5f);
                        adRoot.setPadding(padding1, padding1, padding1, padding1);
                        adRoot.setBackgroundResource(R.drawable.ggb);
                        skipButton.setVisibility(View.VISIBLE);
                    }

                    ViewGroup.LayoutParams adParams = adContainer.getLayoutParams();
                    // When isToken is false the container also gets aspect ratio 1 and aspect mode
                    // 0; in both cases it fills the width.
                    if (!ActivityUtils.isToken(AdManager.obtain().getActivity())) {
                        adParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
                        adContainer.setAspectRatio(1);
                        adContainer.setAspectMode(0);
                    } else {
                        adParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
                    }

                    adContainer.setLayoutParams(adParams);
            }

            // Reached only when nothing threw; the top-margin branch has already returned false.
            setLayoutParams(layoutParams);
            return true;
        } catch (Exception e) {
            // Any exception inside the try, such as a null view or adType or an unparsable color
            // string, is reported and logged with the ad id, then false is returned.
            ResponseDecoder.reportError(StringDecoder2.decode(new byte[]{}, 241), StringDecoder2.decode(new byte[]{}, 235), "", "");
            Logger.logError(logTag, StringDecoder2.decode(new byte[]{}, 145) + ResponseDecoder.getAdId() + AdLogger.decode(new byte[]{}, 143), e);
        }

        return false;
    }

    @Override
    public String getDescription() {
        // Returns the type straight from ResponseDecoder, not the adType field that getTags may
        // have overwritten.
        return ResponseDecoder.getAdType();
    }

    @Override
    public void onClick() {
        String platformName = "";
        if(!TextUtils.isEmpty(ResponseDecoder.getPlatformName())){
            platformName = ResponseDecoder.getPlatformName().toLowerCase();
        }
        // Enlarges the logo to the 20dp maximum only when the platform matches, getTags saw a
        // positive price, and adType matches.
        if (TextUtils.equals(platformName, StringDecoder2.decode(new byte[]{}, 150)) && hasAds && StringDecoder2.decode(new byte[]{}, 169).equals(adType)) {
            Logger.log(logTag, AdLogger.decode(new byte[]{}, 41));
            applySize(20);
        }
    }


    /**
     * Uses the value as a dp size for both the logo's width and height. At 10 or below it first
     * swaps in RelativeLayout params copied from the current ones, with 22-pixel left and top
     * margins. requestLayout makes the new size take effect.
     */
    public final void applySize(float percent) {
        if (percent <= 10) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(logoView.getLayoutParams());
            params.setMargins(22, 22, 0, 0);
            logoView.setLayoutParams(params);
        }
        logoView.getLayoutParams().width = DensityUtil.dpToPx(AdManager.obtain().getApplication(), percent);
        logoView.getLayoutParams().height = DensityUtil.dpToPx(AdManager.obtain().getApplication(), percent);
        logoView.requestLayout();
    }

    @Override
    public void addContent(View childView) {
        // Each child is wrap_content and centered in adContainer, then passed to
        // LayoutWidthWatcher.
        FrameLayout.LayoutParams childParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        childParams.gravity = Gravity.CENTER;
        adContainer.addView(childView, childParams);
        LayoutWidthWatcher.watchLayoutWidth(childView);
    }

    @Override
    public void setCover(Bitmap bitmap) {
        // A new ImageView is added on each call, so repeated covers stack inside adContainer.
        // FIT_CENTER scales the bitmap to fit the full-width slot without cropping and keeps its
        // aspect ratio.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        imageParams.gravity = Gravity.CENTER;
        adContainer.addView(imageView, imageParams);
    }
}
