/*
 * Builds and runs a full-screen splash ad inside a BannerAdView. getIcon inflates one of two
 * layouts, chosen by the configured max-lines value, and gives the privacy label, title, body, CTA
 * and media ids to an AdViewBinder. It also fills in the host app's name, version and icon, and
 * creates a four-second countdown. The ad media then arrives either as a bitmap through setCover
 * or as a view through addContent, and both place it in the aspect-ratio frame with infoLayout
 * over its bottom-right corner. handleAdResult starts the countdown, and a tap on the countdown or
 * the end of the countdown goes through onDismiss. getIcon must run first, because it creates
 * every view field the other methods use.
 */
package app.ads.banner;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnotro.PulseLayout;
import com.welmezo.AspectRatioFrameLayout;
import com.ss.dbyly.mi.R;

import app.banner.config.BannerConfig;
import app.image.ImageCache;
import app.util.Logger;
import ad.container.AdInfo;
import ad.container.NativeAdCallback;
import app.ad.render.AdCreative;
import app.ad.render.AdViewBinder;
import ads.banner.view.BannerAdView;
import app.strings.AdLogger;
import app.strings.StringDecoder2;

public class SplashAdView3 extends BannerAdView {

    /**
     * Inflated by getIcon; fillAppInfo looks up its views here, so it is null until getIcon has
     * run.
     */
    public ViewGroup rootView;
    /**
     * Horizontal row created in getIcon and added to aspectLayout by setCover or addContent; a
     * view can have only one parent, so it can be added once per instance.
     */
    public LinearLayout infoLayout;
    public TextView countdownView;
    public AspectRatioFrameLayout aspectLayout;
    /**
     * Runs for 4000 ms with 100 ms ticks; created in getIcon, started in handleAdResult, cancelled
     * in onDismiss.
     */
    public CountDownTimer countDownTimer;

    public SplashAdView3(Context context, AdCreative dataAdapter) {
        super(context, dataAdapter);
    }

    @Override
    public void handleAdResult(NativeAdCallback adResult, String imageUrl) {
        // The parent's handling runs first; the countdown starts only if getIcon has already
        // created the timer.
        super.handleAdResult(adResult, imageUrl);
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    @Override
    public void setCover(Bitmap bitmap) {
        // A null bitmap adds nothing to the view. It reports a failure through the ad info when a
        // callback id is set, dispatches a default-slot event when the id is -1, and clears
        // coverLoaded.
        if (bitmap == null) {
            Logger.debug(StringDecoder2.decode(new byte[]{}, 211), StringDecoder2.decode(new byte[]{}, 17));
            if (adInfo.getCallbackId() != -1){
                adInfo.reportFailure(AdLogger.decode(new byte[]{}, 203),"");
            } else {
                AdInfo.dispatch(adInfo.buildEvent(AdLogger.decode(new byte[]{}, 104)), AdInfo.AdSlot.DEFAULT,adInfo.getExtra());
            }
            coverLoaded = false;
            return;
        }
        ImageView coverView = new ImageView(getContext());
        coverView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        coverView.setImageBitmap(bitmap);
        coverView.setId(R.id.q7a);
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        FrameLayout.LayoutParams coverLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        coverLayoutParams.gravity = Gravity.CENTER;
        // Small images are shown at their own size instead of being stretched
        if (bitmapWidth < 150.f || bitmapHeight < 150.f) {
            // For example, a 120x400 bitmap has a width under 150, so the cover becomes exactly
            // 120x400 instead of filling the frame.
            coverLayoutParams.width = bitmapWidth;
            coverLayoutParams.height = bitmapHeight;
        }
        // Only landscape bitmaps change the frame's ratio; square or portrait bitmaps keep
        // whatever ratio the frame already had.
        if (bitmapWidth > bitmapHeight) {
            // Multiplying by 1.f forces float division: 1280x720 gives about 1.78, while integer
            // division would give 1.
            float ratio = bitmapWidth * 1.f / bitmapHeight;
            aspectLayout.setAspectRatio(ratio);
        }
        aspectLayout.addView(coverView, coverLayoutParams);
        FrameLayout.LayoutParams infoLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        infoLayoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        // In a FrameLayout, later children draw above earlier ones, so infoLayout is added after
        // the cover to stay on top of it.
        aspectLayout.addView(infoLayout, infoLayoutParams);
        fillSourceLayout(infoLayout);
    }

    @Override
    public boolean getTags() {
        // Ignores any tag data: it makes this view fill its parent, centered, and always returns
        // true.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        setLayoutParams(params);
        return true;
    }

    @Override
    public void addContent(View adView) {
        FrameLayout.LayoutParams adLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        adLayoutParams.gravity = Gravity.CENTER;
        // A fixed 4:3 ratio is used here, whatever the size of the supplied ad view.
        float ratio = 4.f / 3;
        aspectLayout.setAspectRatio(ratio);
        Logger.debug(AdLogger.decode(new byte[]{}, 239), StringDecoder2.decode(new byte[]{}, 177) + ratio);
        // Layers are stacked in order: first the cover and mask (passing null takes the
        // URL-loading path), then the ad view, then infoLayout on top.
        fillCoverLayer(aspectLayout, null);
        aspectLayout.addView(adView, adLayoutParams);
        FrameLayout.LayoutParams infoLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        infoLayoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        aspectLayout.addView(infoLayout, infoLayoutParams);
        fillSourceLayout(infoLayout);
    }

    /*
     * Adds the cover image with a mask on top; without a bitmap the image is loaded asynchronously.
     */
    public final void fillCoverLayer(AspectRatioFrameLayout frameLayout, Bitmap coverBitmap) {
        // With a bitmap, the image and then the mask drawable are added, so the mask overlays the
        // image.
        if (coverBitmap != null) {
            frameLayout.addView(createImageView(getContext(), coverBitmap), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            ImageView maskImageView = new ImageView(getContext());
            maskImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            maskImageView.setImageResource(R.drawable.gkd);
            frameLayout.addView(maskImageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            // The URL comes from pickDisplayText; when it is empty, neither the image nor the mask
            // is added.
            String imageUrl = pickDisplayText();
            if (!TextUtils.isEmpty(imageUrl)) {
                ImageView imageView = createImageView(getContext(), null);
                frameLayout.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                ImageView maskImageView = new ImageView(getContext());
                maskImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                maskImageView.setImageResource(R.drawable.gkd);
                frameLayout.addView(maskImageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                // The empty image view is already in the layout, so a later successful load fills
                // it in place and no further layout work is needed.
                fetchImage(imageUrl, new ImageCache.LoadListener() {
                    @Override
                    public void onLoaded(String url, Bitmap bitmap) {
                        // A load that finishes after adInfo is cleared is dropped, as is a null
                        // bitmap; either way the view stays empty.
                        if (adInfo == null) {
                            Logger.warn(StringDecoder2.decode(new byte[]{}, 79), AdLogger.decode(new byte[]{}, 12));
                            return;
                        }
                        if (bitmap == null) {
                            Logger.debug(StringDecoder2.decode(new byte[]{}, 82), AdLogger.decode(new byte[]{}, 110));
                            return;
                        }
                        Logger.debug(AdLogger.decode(new byte[]{}, 227), StringDecoder2.decode(new byte[]{}, 230));
                        imageView.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onError(String url, String message) {
                        Logger.debug(StringDecoder2.decode(new byte[]{}, 29), AdLogger.decode(new byte[]{}, 233) + message);
                    }
                });
            }
        }
        Logger.debug(StringDecoder2.decode(new byte[]{}, 250), AdLogger.decode(new byte[]{}, 236));
    }

    @Override
    public void getIcon() {

        // A value of 0 selects the first layout and aspect mode 0; any other value selects the
        // second layout and mode 1.
        int desc = BannerConfig.getInstance().getMaxLines();

        if (desc == 0) {
            rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.m7f, null);
        } else {
            rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.xh7, null);
        }


        TextView titleView = rootView.findViewById(R.id.ggs);
        countdownView = rootView.findViewById(R.id.qab);
        aspectLayout = rootView.findViewById(R.id.ghz);
        TextView bodyView = rootView.findViewById(R.id.fz9);
        PulseLayout labelViews = rootView.findViewById(R.id.qpd);
        // The pulse layout's inner label gets this id so that the privacy id given to the binder
        // refers to it.
        labelViews.getLabel().setId(R.id.anp);
        infoLayout = new LinearLayout(getContext());
        infoLayout.setOrientation(LinearLayout.HORIZONTAL);
        // infoLayout is not yet in rootView when the binder gets the media id; it is placed there
        // later by setCover or addContent.
        infoLayout.setId(R.id.t26);
        final AdViewBinder.Builder builder = new AdViewBinder.Builder(rootView);
        builder.withPrivacyId(R.id.anp);
        builder.withTitleId(R.id.ggs);
        builder.withBodyId(R.id.fz9);
        // The CTA id is the aspect-ratio frame itself, so the media area as a whole is the bound
        // call-to-action view.
        builder.withCtaId(R.id.ghz);
        builder.withMediaId(R.id.t26);
        binder = builder;

        if (desc == 0) {
            aspectLayout.setAspectMode(0);
        } else {
            aspectLayout.setAspectMode(1);
        }

        countDownTimer = new CountDownTimer(4000, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division rounds down, and the text shows sec + 1: 3950 ms gives sec 3
                // and shows 4, while 950 ms gives sec 0 and shows 1.
                long sec = millisUntilFinished / 1000;
                if (countdownView != null) {
                    // A tick with the full 4000 ms left would give sec 4, so this check keeps a
                    // value of 5 from ever showing.
                    if (sec < 4) {
                        countdownView.setVisibility(VISIBLE);
                        countdownView.setText(AdLogger.decode(new byte[]{}, 78) + (sec + 1) + StringDecoder2.decode(new byte[]{}, 174));
                    }
                }
            }

            @Override
            public void onFinish() {
                // When the countdown ends, the ad closes through the same path as a tap on the
                // countdown.
                onDismiss();
            }
        };

        View renderRoot = rootView.findViewById(R.id.gf2);
        renderRoot.setBackgroundColor(Color.WHITE);
        renderRoot.setPadding(0, 0, 0, 0);
        // The cast needs renderRoot's parent in the inflated layout to be a FrameLayout; otherwise
        // it throws ClassCastException.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) renderRoot.getLayoutParams();
        params.setMargins(0, 0, 0, 0);
        renderRoot.setLayoutParams(params);

        registeredViews.add(renderRoot);
        // Without a data provider, this returns before rootView is added to this view. Texts, app
        // info and listeners are then never set, so nothing is shown.
        if (dataProvider == null) {
            return;
        }
        if (labelViews != null) {
            labelViews.setHaloColor(Color.parseColor(AdLogger.decode(new byte[]{}, 238)));
            labelViews.setCircleColor(Color.parseColor(AdLogger.decode(new byte[]{}, 150)));
        }
        String desInfo = "";
        // The body text is taken from the provider's click URL when that is non-empty.
        if (!TextUtils.isEmpty(dataProvider.getClickUrl())) {
            desInfo = dataProvider.getClickUrl();
        }

        String title = StringDecoder2.decode(new byte[]{}, 52);
        if (!TextUtils.isEmpty(dataProvider.getTitle())) {
            title = dataProvider.getTitle();
        }

        String livei = AdLogger.decode(new byte[]{}, 65);
        if (!TextUtils.isEmpty(dataProvider.getPackageName())) {
            livei = dataProvider.getPackageName();
        }

        if (titleView != null) {
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            }
        }

        // The body shows the click URL when there is one and otherwise the title. When both are
        // empty, the body keeps the visibility set in its layout.
        if (!TextUtils.isEmpty(desInfo) || !TextUtils.isEmpty(title)) {
            if (TextUtils.isEmpty(desInfo)) {
                desInfo = title;
            }
            bodyView.setVisibility(VISIBLE);
            bodyView.setText(desInfo);
        }

        registeredViews.add(aspectLayout);
        registeredViews.add(labelViews);
        // The label shows the provider's package name when it has one, otherwise the default
        // string set above.
        labelViews.getLabel().setText(livei);

        fillAppInfo();

        bindListeners(labelViews);

        Logger.debug(StringDecoder2.decode(new byte[]{}, 147), AdLogger.decode(new byte[]{}, 229));
        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // rootView is attached last, once it is fully filled and bound.
        addView(rootView, params2);
    }

    /**
     * Shows the host app's name, version and icon.
     */
    public final void fillAppInfo() {
        // Reads this app's own package info, not the advertised app's.
        TextView appName = rootView.findViewById(R.id.zkm);
        TextView appVersion = rootView.findViewById(R.id.yeu);
        ImageView appLogo = rootView.findViewById(R.id.qla);

        try {
            PackageManager packageManager = getContext().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(getContext().getPackageName(), 0);
            int resourceId = packageInfo.applicationInfo.labelRes;
            // a label given as plain text in the manifest has no resource id
            appName.setText(resourceId != 0 ? getContext().getResources().getString(resourceId) : packageInfo.applicationInfo.nonLocalizedLabel);
            // versionName is the manifest version string, not the numeric version code.
            appVersion.setText(packageInfo.versionName);
            Drawable logo = packageInfo.applicationInfo.loadIcon(packageManager);
            appLogo.setImageDrawable(logo);
        } catch (PackageManager.NameNotFoundException e) {
            // On a lookup failure, only the stack trace is printed, and the three views keep their
            // layout-defined contents.
            e.printStackTrace();
        }
    }

    @Override
    public String getDescription() {
        // Returns a fixed string that does not depend on the ad data.
        return StringDecoder2.decode(new byte[]{}, 80);
    }

    @Override
    public void onDismiss() {
        // The timer is cancelled before the parent dismisses the ad, so a tap on the countdown
        // stops any remaining ticks from updating the text.
        if (countDownTimer != null) countDownTimer.cancel();
        super.onDismiss();
    }

    public final void bindListeners(final PulseLayout labelViews) {
        // Consumes taps on the container itself
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // A tap on the countdown closes the ad at once, without waiting for the timer to finish.
        countdownView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onDismiss();
            }
        });

        // The label's text is passed on last, after the click handlers are in place.
        requestSourceText(labelViews.getLabel());
    }
}
