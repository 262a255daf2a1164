/*
 * Builds a native ad banner view in one of two shapes, chosen by the layout type read from the ad
 * info. getIcon must run first, because it assigns layoutType and the child views that every later
 * step reads. It builds the compact code-made layout for types 9 to 11 or inflates the XML layout
 * for all other types, then wires the click handlers. onReady then sizes the view through getTags,
 * and either shows the media path or binds the layout and starts the CTA pulse. setCover and
 * addContent both fill the media frame through setupMediaView, and onDismiss recycles the bitmap
 * that those paths cached.
 */
package app.ads.banner;

import app.strings.AdLogger;
import app.strings.StringDecoder2;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmezo.AspectRatioFrameLayout;
import com.ss.dbyly.mi.R;

import ads.banner.view.BannerAdView;
import ad.container.AdInfo;
import ad.container.NativeAdCallback;
import app.ad.render.AdCreative;
import app.ad.render.AdViewBinder;
import app.util.Logger;
import app.event.DisplayUtils;
import app.image.ImageCache;

/**
 * Child views are assigned in getIcon, and the compact layout sets only rootLayout and
 * closeButton. So titleText, bodyText and ctaButton stay null for types 9 to 11, and every use of
 * them must respect that.
 */
public class NativeAdBannerView extends BannerAdView {

    public TextView titleText;
    public TextView bodyText;
    public TextView ctaButton;
    public ImageView closeButton;
    public AspectRatioFrameLayout mediaView;
    public LinearLayout bottomLayout;
    public ViewGroup rootLayout;
    /**
     * Pixel height set by getTags and used as the fixed height of this view's layout params.
     */
    public int height;
    /**
     * Holds either the RGB_565 copy made in setCover or the bitmap loaded in setupMediaView;
     * onDismiss recycles it.
     */
    public Bitmap cachedBitmap;
    /**
     * Read from adInfo in getIcon; it chooses the layout, the CTA view and the height.
     */
    public int layoutType;

    public NativeAdBannerView(Context context, AdCreative adModel) {
        super(context, adModel);
        AdLogger.decode(new byte[]{}, 38);
    }

    /**
     * These static accessors let the anonymous image-load listener in setupMediaView reach the
     * instance's fields.
     */
    public static Bitmap getCachedBitmap(NativeAdBannerView view) {
        return view.cachedBitmap;
    }

    public static AdInfo getAdModel(NativeAdBannerView view) {
        return view.adInfo;
    }

    /**
     * Returns the bitmap it stored, so a caller can use the assignment inline.
     */
    public static Bitmap setBitmap(NativeAdBannerView view, Bitmap bitmap) {
        view.cachedBitmap = bitmap;
        return bitmap;
    }

    public static AdInfo getAdModelRef(NativeAdBannerView view) {
        return view.adInfo;
    }


    @Override
    public void getIcon() {

        layoutType = adInfo.getLayoutType();

        // Types 9, 10 and 11 use the compact icon layout.
        if (layoutType == 9 || layoutType == 10 || layoutType == 11) {
            buildIconLayout();
        } else {
            inflateLayout();
        }
        // activeBanners is inherited; this banner is added only after its layout exists.
        activeBanners.add(this);
        // Must follow layout building, because closeButton and ctaButton are assigned there;
        // before that, the null checks would skip both.
        setupClickListeners();
    }

    @Override
    public boolean getTags() {
        boolean hasMediaView = false;
        int layoutHeight = 0;
        // Heights are in dp and are converted below. For example, type 3 shows three body lines at
        // 120 dp, while type 9 gets 50 dp and no media.
        switch (layoutType) {
            case 1:

                bodyText.setLines(2);
                layoutHeight = 80;
                hasMediaView = true;
                break;

            case 2:

                bodyText.setLines(2);
                hasMediaView = true;
                layoutHeight = 100;
                break;

            case 3:
                bodyText.setLines(3);
                hasMediaView = true;
                layoutHeight = 120;
                break;

            case 4:

                bodyText.setLines(3);
                hasMediaView = true;
                layoutHeight = 150;
                break;

            // The compact types leave titleText and bodyText untouched, because buildIconLayout
            // never assigns them. They return false, so onReady takes the non-media path.
            case 9:
                layoutHeight = 50;
                break;
            case 10:
                layoutHeight = 80;
                break;
            case 11:
                layoutHeight = 100;
                break;
            // Covers every type not listed, including 0 and 5 to 8. These come from the inflated
            // layout, so titleText and bodyText are non-null here.
            default:

                titleText.setLines(1);
                bodyText.setLines(1);
                layoutHeight = 50;
                hasMediaView = true;
                break;
        }

        height = DisplayUtils.DensityUtil.dpToPx(getContext(), layoutHeight);
        // The width follows the parent, and the height is fixed to the value computed from the
        // layout type.
        this.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));
        return hasMediaView;
    }

    @Override
    public void handleAdResult(NativeAdCallback callback, String adType) {
        super.handleAdResult(callback, adType);
        // This is null for the compact layouts, which never create a CTA view, so no animation
        // runs for them.
        if (ctaButton == null) {
            return;
        }
        AnimatorSet animatorSet = new AnimatorSet();
        // Each axis scales 1 to 0.8 to 1 over 1000 ms and repeats forever. The set is kept in the
        // inherited animator field.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(ctaButton, AdLogger.decode(new byte[]{}, 141), 1f, 0.8f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(ctaButton, StringDecoder2.decode(new byte[]{}, 24), 1f, 0.8f, 1f);
        scaleX.setRepeatCount(ObjectAnimator.INFINITE);
        scaleY.setRepeatCount(ObjectAnimator.INFINITE);
        animatorSet.setDuration(1000);
        animatorSet.play(scaleX).with(scaleY);
        this.animator = animatorSet;
        animatorSet.start();

    }


    @Override
    public void setCover(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.q7a);
        // The float cast avoids integer division. For example, a 1200 by 628 bitmap gives a ratio
        // of about 1.91.
        float ratio = (float) bitmap.getWidth() / bitmap.getHeight();
        this.mediaView.setAspectRatio(ratio);
        FrameLayout.LayoutParams mediaParams = new FrameLayout.LayoutParams(-1, -1);
        mediaParams.gravity = 17;
        // The mutable RGB_565 copy, not the caller's bitmap, is what gets cached and later
        // recycled in onDismiss.
        Bitmap tempBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        cachedBitmap = tempBitmap;
        setupMediaView(this.mediaView, tempBitmap);
        // This view is added after the children from setupMediaView, so in the FrameLayout it
        // draws above them and their mask.
        this.mediaView.addView(imageView, mediaParams);
        int childCount = this.mediaView.getChildCount();
        Logger.d(StringDecoder2.decode(new byte[]{}, 52), StringDecoder2.decode(new byte[]{}, 246) + childCount);

        fillSourceLayout(this.bottomLayout);
    }

    @Override
    public void addContent(View adView) {

        // A fixed 1.6 ratio is used because the size of adView is not known here; a 320 px wide
        // frame becomes 200 px tall.
        float defaultRatio = 1.6f;
        mediaView.setAspectRatio(defaultRatio);
        FrameLayout.LayoutParams mediaParams = new FrameLayout.LayoutParams(-1, -2);
        mediaParams.rightMargin = DisplayUtils.DensityUtil.dpToPx(getContext(), 4);
        mediaParams.gravity = Gravity.CENTER;
        // getCover may be null, in which case setupMediaView falls back to loading from text or to
        // a plain background.
        setupMediaView(mediaView, adDataSource.getCover());
        mediaView.addView(adView, mediaParams);


        fillSourceLayout(bottomLayout);
    }


    /**
     * Takes one of three paths: it draws the given bitmap with a mask on top; with no bitmap, it
     * loads an image from pickDisplayText's value; if that value is empty too, it only sets a
     * background color.
     */
    public final void setupMediaView(AspectRatioFrameLayout mediaView, Bitmap cachedBitmap) {

        if (cachedBitmap != null) {

            Logger.d(StringDecoder2.decode(new byte[]{}, 186), StringDecoder2.decode(new byte[]{}, 184));

            cachedBitmap.getWidth();
            cachedBitmap.getHeight();

            ImageView iconImageView = createImageView(getContext(), cachedBitmap);

            iconImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
            );

            mediaView.addView(iconImageView, iconParams);


            // The mask is added after the image so it covers it, and FIT_XY stretches the mask to
            // the full frame.
            ImageView maskImageView = new ImageView(getContext());
            maskImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            maskImageView.setImageResource(R.drawable.gkd);

            FrameLayout.LayoutParams maskParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
            );
            mediaView.addView(maskImageView, maskParams);
        } else {

            // The text chosen by pickDisplayText is passed to fetchImage as the address to load.
            String videoUrl = pickDisplayText();
            if (!TextUtils.isEmpty(videoUrl)) {
                Logger.d(AdLogger.decode(new byte[]{}, 163), StringDecoder2.decode(new byte[]{}, 63));
                // The view starts empty and receives the bitmap asynchronously in onLoaded; the
                // mask is already layered above it.
                ImageView iconImageView = createImageView(getContext(), null);
                FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                );
                iconParams.gravity = Gravity.CENTER;
                mediaView.addView(iconImageView, iconParams);
                ImageView maskImageView = new ImageView(getContext());
                maskImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                maskImageView.setImageResource(R.drawable.gkd);

                FrameLayout.LayoutParams maskParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                );
                mediaView.addView(maskImageView, maskParams);
                fetchImage(videoUrl, new ImageCache.LoadListener() {

                    @Override
                    public void onLoaded(String imageUrl, Bitmap bitmap) {
                        // Skips any update once adInfo is null by the time the load finishes.
                        if (getAdModel(NativeAdBannerView.this) == null) {
                            Logger.w(StringDecoder2.decode(new byte[]{}, 95), StringDecoder2.decode(new byte[]{}, 44));
                            return;
                        }

                        if (bitmap == null) {
                            Logger.i(StringDecoder2.decode(new byte[]{}, 73), AdLogger.decode(new byte[]{}, 172));
                            mediaView.setBackgroundColor(Color.parseColor(AdLogger.decode(new byte[]{}, 177)));
                        } else {
                            Logger.i(StringDecoder2.decode(new byte[]{}, 120), StringDecoder2.decode(new byte[]{}, 29));
                            // Cached through setBitmap so that onDismiss recycles the loaded
                            // bitmap too.
                            setBitmap(NativeAdBannerView.this, bitmap);

                            iconImageView.setImageBitmap(getCachedBitmap(NativeAdBannerView.this));
                        }
                    }

                    @Override
                    public void onError(String url, String error) {
                        if (getAdModelRef(NativeAdBannerView.this) == null) {
                            Logger.w(AdLogger.decode(new byte[]{}, 119), StringDecoder2.decode(new byte[]{}, 210));
                            return;
                        }


                        Logger.i(AdLogger.decode(new byte[]{}, 143), StringDecoder2.decode(new byte[]{}, 53) + error);
                        mediaView.setBackgroundColor(Color.parseColor(AdLogger.decode(new byte[]{}, 35)));
                    }


                });

            } else {
                Logger.d(AdLogger.decode(new byte[]{}, 102), AdLogger.decode(new byte[]{}, 129));
                mediaView.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 89)));
            }
        }
        Logger.i(StringDecoder2.decode(new byte[]{}, 43), AdLogger.decode(new byte[]{}, 55));

    }

    public final void inflateLayout() {
        // Inflated with no root, so the layout params given to addView on the next line are the
        // ones that apply.
        rootLayout = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.dho, null);

        addView(rootLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        titleText = (TextView) findViewById(R.id.x6k);
        bodyText = (TextView) findViewById(R.id.jx4);
        closeButton = (ImageView) findViewById(R.id.iav);

        bottomLayout = (LinearLayout) findViewById(R.id.t26);
        mediaView = (AspectRatioFrameLayout) findViewById(R.id.ghz);
        View adViewContainer = findViewById(R.id.y26);

        // The builder records view ids here, and onReady later turns it into a binder through
        // binder.build().
        AdViewBinder.Builder builder = new AdViewBinder.Builder(rootLayout);
        builder.withCtaId(R.id.ghz);

        builder.withMediaId(R.id.t26);
        this.binder = builder;
        // This default CTA text is replaced whenever the data source supplies non-empty CTA text.
        String cta = AdLogger.decode(new byte[]{}, 202);
        if (!TextUtils.isEmpty(adDataSource.getCtaText())) {
            cta = adDataSource.getCtaText();
        }
        if (!TextUtils.isEmpty(adDataSource.getTitle())) {
            titleText.setVisibility(VISIBLE);
            titleText.setText(adDataSource.getTitle());
        } else {
            titleText.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(adDataSource.getDescription())) {
            bodyText.setVisibility(VISIBLE);
            bodyText.setText(adDataSource.getDescription());
        } else {
            bodyText.setVisibility(GONE);
        }

        // This overrides the GONE set above, so the title is always visible and shows a fixed
        // fallback string when the source has none.
        if (TextUtils.isEmpty(adDataSource.getTitle())) {
            titleText.setVisibility(VISIBLE);
            titleText.setText(AdLogger.decode(new byte[]{}, 190));
        }
        ViewGroup.LayoutParams params = adViewContainer.getLayoutParams();
        // Type 4 uses a different CTA view and a full-width container; every other inflated type
        // wraps the container to its content.
        if (layoutType == 4) {
            ctaButton = (TextView) findViewById(R.id.o04);
            builder.withPrivacyId(R.id.o04);
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            ctaButton = (TextView) findViewById(R.id.anp);
            builder.withPrivacyId(R.id.anp);
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        ctaButton.setVisibility(VISIBLE);
        ctaButton.setText(cta);

        adViewContainer.setLayoutParams(params);

        String stored = adInfo.getStoredName();


        // Only when the stored name equals one fixed string is the close button aligned to the
        // parent's right edge; otherwise it keeps the XML position.
        if (!TextUtils.isEmpty(stored) && StringDecoder2.decode(new byte[]{}, 173).equals(stored)) {
            RelativeLayout.LayoutParams closeParams = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();
            closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, closeButton.getId());
        }
    }

    public final void setupClickListeners() {
        if (closeButton != null) {

            closeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDismiss();
                }
            });

        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Consumes clicks on the banner itself.
            }
        });
        if (ctaButton != null) {
            // Runs only for inflated layouts, since compact ones have no CTA view.
            requestSourceText(ctaButton);
        }
    }

    /**
     * Builds the compact layout in code instead of inflating XML: an optional logo view inside a
     * small container, plus an 18 dp close icon. Gravity 51 is TOP|LEFT.
     */
    public final void buildIconLayout() {
        rootLayout = new FrameLayout(getContext());
        addView(rootLayout, new FrameLayout.LayoutParams(-1, -1));

        AdViewBinder.Builder builder = new AdViewBinder.Builder(rootLayout);
        builder.withCtaId(R.id.ghz);
        this.binder = builder;

        int iconSize = DisplayUtils.DensityUtil.dpToPx(getContext(), 18.0f);

        if (adDataSource.getLogoView() != null) {
            View adViewContainer = adDataSource.getLogoView();
            try {
                // A view may have only one parent, so the logo is detached first; adding it while
                // still attached elsewhere would throw.
                if (adViewContainer.getParent() != null) {
                    ((ViewGroup) adViewContainer.getParent()).removeView(adViewContainer);
                }
            } catch (Throwable th2) {
                th2.printStackTrace();
            }
            FrameLayout iconContainer = new FrameLayout(this.getContext());
            iconContainer.setId(R.id.ghz);
            int adTag = DisplayUtils.DensityUtil.dpToPx(this.getContext(), 2.0f);
            // The container is 2 dp square and offset by half the icon size (9 dp) from the
            // top-left corner.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(adTag, adTag);

            layoutParams.gravity = 51;
            layoutParams.topMargin = layoutParams.leftMargin = iconSize / 2;
            iconContainer.addView(adViewContainer);
            rootLayout.addView(iconContainer, layoutParams);
        }
        this.closeButton = new ImageView(this.getContext());
        this.closeButton.setImageResource(R.drawable.native_close);
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(iconSize, iconSize);
        layoutParams2.gravity = 51;
        rootLayout.addView(this.closeButton, layoutParams2);
    }

    @Override
    public void onReady(final NativeAdCallback callback) {

        // If the view is already attached, it reports the response and stops, so the same banner
        // is never shown twice.
        if (getParent() != null) {
            Logger.w(AdLogger.decode(new byte[]{}, 235), StringDecoder2.decode(new byte[]{}, 36) + this);
            adInfo.reportResponse(AdLogger.decode(new byte[]{}, 95), AdLogger.decode(new byte[]{}, 168), "", "");
            return;
        }
        // getTags also applies the height. A true result goes through the inherited show; a false
        // result (types 9 to 11) marks the cover as loaded, places the built binder layout, and
        // handles the result directly.
        if (getTags()) {
            show(callback);
        } else {
            coverLoaded = true;

            if (binder != null) {
                placeInLayout(binder.build());
            }
            handleAdResult(callback, getDescription());
        }

    }

    @Override
    public String getDescription() {
        return AdLogger.decode(new byte[]{}, 179);
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        // The bitmap is recycled only if not already recycled, and the field is cleared so
        // repeated dismissals skip it.
        if (this.cachedBitmap != null && !this.cachedBitmap.isRecycled()) {
            this.cachedBitmap.recycle();
            this.cachedBitmap = null;
        }
    }
}
