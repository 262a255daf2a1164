/*
 * Builds a full-screen splash ad from one of seven inflated templates, binds the ad's icon, title,
 * description and button into it, and sizes it against the display. getIcon must run first: it
 * picks the layout, reads the screen size, looks up the child views and fills the shared fields
 * that getTags later uses to size the view. getTags then places a square (or other ratio) ad box
 * at configured offsets and writes the final geometry back into adInfo. setCover or addContent
 * fill the media container over a blurred-style background, handleAdResult reveals the close
 * button, and onDismiss recycles the stored bitmap.
 */
package app.ads.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welmezo.AspectRatioFrameLayout;
import com.ss.dbyly.mi.R;

import ad.container.NativeAdCallback;
import app.ad.render.AdCreative;
import app.ad.render.AdViewBinder;
import ads.banner.view.BannerAdView;
import app.image.ImageCache;
import app.util.Logger;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

/**
 * Holds view references and geometry as shared fields so the inflation step, the sizing step and
 * the async image callbacks all work on the same inflated tree.
 */
public class SplashAdView2 extends BannerAdView {
    public TextView descView;
    public AspectRatioFrameLayout adContainer;
    public ImageView iconView;
    public TextView titleView;
    public LinearLayout footerLayout;
    public TextView ctaButton;
    public ImageView closeView;
    /**
     * Layout resource chosen by loadLayoutForType from the template type; read once when getIcon
     * inflates rootView.
     */
    public int layoutRes;

    /**
     * Display size in pixels, captured in getIcon; getTags clamps and centres the ad box against
     * these, so they are zero if getTags runs first.
     */
    public int screenWidth;
    public int screenHeight;

    /**
     * Template type normalized to 0..6, then adWidth/adHeight/adLeft/topOffset hold the box
     * geometry that getTags computes and stores into adInfo.
     */
    public int adType;
    public int adWidth;
    public int adHeight;
    public int adLeft;
    public int topOffset;

    public ViewGroup rootView;

    /**
     * Owned bitmap, either the RGB_565 copy made in setCover or the image loaded in
     * showBackground; onDismiss recycles it.
     */
    public Bitmap bitmap;

    public SplashAdView2(Context context, AdCreative model) {
        super(context, model);
    }

    /**
     * Despite its name, inflates and wires the whole view: layout choice, screen size, view
     * lookup, binder ids, click views, icon and text, then attaches rootView to fill this view.
     */
    @Override
    public void getIcon() {
        // 设置布局
        loadLayoutForType();

        // 获取全屏分辨率
        WindowManager wm = (WindowManager) getContext()
                .getSystemService(StringDecoder2.decode(new byte[]{}, 150));
        // getMetrics reports the display size in pixels, which is what getTags compares its
        // configured pixel offsets against.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        // 初始化视图绑定
        rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(layoutRes, null);
        // Any of these ids may be absent from a given template, so later code null-checks most of
        // them; closeView and adContainer are used without checks and must exist in every layout.
        closeView = rootView.findViewById(R.id.qab);
        adContainer = rootView.findViewById(R.id.ghz);
        descView = rootView.findViewById(R.id.fz9);
        ctaButton = rootView.findViewById(R.id.anp);
        iconView = rootView.findViewById(R.id.xl);
        titleView = rootView.findViewById(R.id.ggs);
        footerLayout = rootView.findViewById(R.id.t26);
        View privacyView = rootView.findViewById(R.id.gf2);

        // 初始化视图绑定器
        AdViewBinder.Builder builder = new AdViewBinder.Builder(rootView);
        // The container's id is registered as the CTA id and the footer's id as the media id; the
        // binder is stored before the optional ids below are added to it.
        builder.withCtaId(R.id.ghz);
        builder.withMediaId(R.id.t26);
        this.binder = builder;

        // 绑定icon
        if (iconView != null) {
            builder.withIconId(iconView.getId());
        }

        // 设置纵横比模式
        adContainer.setAspectMode(1);

        // 接收点击的视图
        clickViews.add(privacyView);
        // privacyView and the container (and later the button) are collected as clickable targets
        // for the base class.
        clickViews.add(adContainer);

        // 描述和ICON
        if (iconView != null && !TextUtils.isEmpty(adDataSource.getImageUrl())) {
            // Loaded asynchronously; the callback may arrive after the ad is torn down, hence the
            // adInfo null check before touching the icon.
            fetchImage(adDataSource.getImageUrl(), new ImageCache.LoadListener() {
                @Override
                public void onLoaded(String imageUrl, Bitmap bitmap) {
                    if (adInfo == null) {
                        Logger.debug(StringDecoder.decode(new byte[]{}, 23), StringDecoder.decode(new byte[]{}, 211));
                        return;
                    }
                    cover = bitmap;
                    iconView.setImageBitmap(cover);
                }

                @Override
                public void onError(String imageUrl, String errorMsg) {
                }
            });
        }

        // 标题，描述和按钮
        String adTitle = StringDecoder.decode(new byte[]{}, 238);
        // Title and button start from fixed defaults and the description from empty; each is
        // replaced only by a non-empty value from the data source.
        String adDesc = "";
        String ctaText = StringDecoder.decode(new byte[]{}, 144);

        if (!TextUtils.isEmpty(adDataSource.getTitle())) {
            adTitle = adDataSource.getTitle();
        }
        if (!TextUtils.isEmpty(adDataSource.getDescription())) {
            adDesc = adDataSource.getDescription();
        }
        if (!TextUtils.isEmpty(adDataSource.getCtaText())) {
            ctaText = adDataSource.getCtaText();
        }

        if (titleView != null) {
            titleView.setText(adTitle);
            binder.withTitleId(titleView.getId());
        }

        // The description view shows the description, or the title when the description is empty;
        // if both are empty it keeps its inflated state and is not bound.
        if (TextUtils.isEmpty(adDesc) && TextUtils.isEmpty(adTitle)) {
            // do nothing
        } else {
            // 没有描述时显示标题
            String text = !TextUtils.isEmpty(adDesc) ? adDesc : adTitle;

            if (descView != null) {
                descView.setVisibility(View.VISIBLE);
                descView.setText(text);
                binder.withBodyId(descView.getId());
            }
        }

        if (ctaButton != null) {
            clickViews.add(ctaButton);
            ctaButton.setText(ctaText);
            // The button's own id is registered with the binder as the privacy id.
            binder.withPrivacyId(R.id.anp);
        }

        // INVISIBLE rather than GONE keeps the close button's layout slot, so revealing it later
        // in handleAdResult does not shift other views.
        closeView.setVisibility(View.INVISIBLE);

        // Listeners are attached only after closeView and ctaButton are looked up above.
        bindListeners();

        // rootView fills this view; the final on-screen box comes from the params getTags sets on
        // this view itself.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        addView(rootView, params);
    }

    @Override
    public void handleAdResult(NativeAdCallback nativeAdCallback, String s) {
        super.handleAdResult(nativeAdCallback, s);

        // 延迟显示关闭按钮
        int sortOrder = getSortOrder(adInfo);
        // getSortOrder gives the delay in milliseconds; for example 3000 shows the close button
        // three seconds after the result, while 0 or less shows it at once.
        if (sortOrder > 0) {
            // A no-argument Handler posts to the looper of the calling thread, so this must be
            // called on a thread with a looper for the delayed reveal to run.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeView.setVisibility(View.VISIBLE);
                }
            }, sortOrder);
        } else {
            closeView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDismiss() {
        Logger.debug(StringDecoder.decode(new byte[]{}, 214), StringDecoder2.decode(new byte[]{}, 19) + adInfo.getRequestId());
        super.onDismiss();
        // Only a non-recycled bitmap is recycled and cleared; a second dismiss finds it null and
        // skips this.
        if (bitmap != null) {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
                bitmap = null;
            }
        }
    }

    public final void bindListeners() {
        // Setting any click listener makes this view clickable, so taps that land on it but not on
        // a child are consumed here instead of reaching views behind the splash.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // The close button routes to onDismiss, which also recycles the owned bitmap.
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onDismiss();
            }
        });

        if (ctaButton != null) {
            requestSourceText(ctaButton);
        }
    }

    @Override
    public String getDescription() {
        // Returns one fixed string regardless of the ad data.
        return StringDecoder2.decode(new byte[]{}, 129);
    }

    /**
     * Places a supplied content view centred in the container, width filling and height wrapping,
     * above a background built from the data source's cover.
     */
    @Override
    public void addContent(View view) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;

        // The background is added before the content view, and FrameLayout draws later children on
        // top, so the content stays visible over it.
        showBackground(adContainer, adDataSource.getCover());

        adContainer.addView(view, params);

        fillSourceLayout(footerLayout);
    }

    /**
     * Shows a static cover image: a FIT_CENTER image on top of a background drawn from a copy of
     * the same bitmap.
     */
    @Override
    public void setCover(Bitmap bitmap) {
        ImageView imgView = new ImageView(getContext());
        imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imgView.setImageBitmap(bitmap);
        imgView.setId(R.id.q7a);

        // 图片的宽高
        float bw = bitmap.getWidth();
        float bh = bitmap.getHeight();

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        // Images under 150 pixels on either side are shown at their natural size instead of being
        // stretched, e.g. a 120x300 image keeps a 120x300 box centred in the container.
        if (bw < 150 || bh < 150) {
            params.width = (int) bw;
            params.height = (int) bh;
        }

        Logger.info(StringDecoder2.decode(new byte[]{}, 24), StringDecoder.decode(new byte[]{}, 208) + adType + StringDecoder2.decode(new byte[]{}, 205) + adContainer.getAspectRatio());

        // A mutable RGB_565 copy is kept for the background and for later recycling, while the
        // foreground view shows the original bitmap.
        this.bitmap = bitmap.copy(Bitmap.Config.RGB_565, true);

        // 背景
        showBackground(adContainer, this.bitmap);

        // Added after showBackground so it sits above the background and mask layers.
        adContainer.addView(imgView, params);

        fillSourceLayout(footerLayout);
    }

    /**
     * Adds a center-cropped background plus a full-size mask drawable; with no bitmap it falls
     * back to loading pickDisplayText's result as an image URL, and without one to a solid colour.
     */
    public final void showBackground(AspectRatioFrameLayout adContainer, Bitmap bitmap) {
        if (bitmap != null) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();

            ImageView imgBg = createImageView(getContext(), bitmap);
            imgBg.setScaleType(ImageView.ScaleType.CENTER_CROP);

            adContainer.addView(imgBg, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            // 背景遮罩
            ImageView maskView = new ImageView(getContext());
            // FIT_XY stretches the mask drawable over the whole container regardless of its aspect
            // ratio.
            maskView.setScaleType(ImageView.ScaleType.FIT_XY);
            maskView.setImageResource(R.drawable.gkd);
            adContainer.addView(maskView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            // The placeholder view and mask are added immediately so the layer order is fixed
            // before the async image arrives into the same view.
            String imageUrl = pickDisplayText();
            if (!TextUtils.isEmpty(imageUrl)) {
                ImageView imgView = createImageView(getContext(), null);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER;

                adContainer.addView(imgView, params);

                // 背景遮罩
                ImageView maskView = new ImageView(getContext());
                maskView.setScaleType(ImageView.ScaleType.FIT_XY);
                maskView.setImageResource(R.drawable.gkd);
                adContainer.addView(maskView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                fetchImage(imageUrl, new ImageCache.LoadListener() {
                    @Override
                    public void onLoaded(String imageUrl, Bitmap bitmap) {
                        // The load can finish after the ad is torn down; a null adInfo means the
                        // result is dropped.
                        if (adInfo == null) {
                            Logger.debug(StringDecoder.decode(new byte[]{}, 29), StringDecoder2.decode(new byte[]{}, 93));
                            return;
                        }
                        // A successful load becomes the owned bitmap, so onDismiss recycles it
                        // too.
                        if (bitmap != null) {
                            Logger.info(StringDecoder.decode(new byte[]{}, 10), StringDecoder2.decode(new byte[]{}, 20));
                            SplashAdView2.this.bitmap = bitmap;
                            imgView.setImageBitmap(SplashAdView2.this.bitmap);
                        } else {
                            Logger.info(StringDecoder.decode(new byte[]{}, 84), StringDecoder2.decode(new byte[]{}, 184));
                            // A null bitmap and a load error both fall back to a solid container
                            // background colour.
                            adContainer.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 30)));
                        }
                    }

                    @Override
                    public void onError(String imageUrl, String errorMsg) {
                        if (adInfo == null) {
                            Logger.debug(StringDecoder.decode(new byte[]{}, 210), StringDecoder2.decode(new byte[]{}, 83));
                            return;
                        }
                        Logger.info(StringDecoder.decode(new byte[]{}, 77), StringDecoder2.decode(new byte[]{}, 158) + errorMsg);
                        adContainer.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 238)));
                    }
                });
            } else {
                // No bitmap and no URL: the container gets a solid colour straight away.
                adContainer.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 184)));
            }
        }
        Logger.info(StringDecoder2.decode(new byte[]{}, 192), StringDecoder.decode(new byte[]{}, 47));
    }

    /**
     * Maps the ad's template type to a layout; any value outside 0..6 is reset to type 0, so every
     * later switch on adType sees only 0..6.
     */
    public final void loadLayoutForType() {
        adType = adInfo.getTemplateType();
        switch (adType) {
            case 0:
                layoutRes = R.layout.hs_;
                break;
            case 1:
                layoutRes = R.layout.rdx;
                break;
            case 2:
                layoutRes = R.layout.ypa;
                break;
            case 3:
                layoutRes = R.layout.ig5;
                break;
            case 4:
                layoutRes = R.layout.clh;
                break;
            case 5:
                layoutRes = R.layout.e1u;
                break;
            case 6:
                layoutRes = R.layout.c4o;
                break;
            default:
                adType = 0;
                layoutRes = R.layout.hs_;
                break;
        }
    }

    /**
     * Sizes and positions this view from configured width, left and top offsets, adjusts text and
     * button sizes per template, and records the result in adInfo; any exception, such as a
     * non-numeric config value, reports an error and returns false.
     */
    @Override
    public boolean getTags() {
        try {
            Logger.info(StringDecoder.decode(new byte[]{}, 243), StringDecoder2.decode(new byte[]{}, 139) + adInfo.getRequestId());

            adWidth = Integer.parseInt(adInfo.getConfigValue(StringDecoder.decode(new byte[]{}, 218)));
            adLeft = Integer.parseInt(adInfo.getConfigValue(StringDecoder.decode(new byte[]{}, 75)));

            topOffset = Integer.parseInt(adInfo.getConfigValue(StringDecoder2.decode(new byte[]{}, 70)));

            // The box is square, so width plus top offset must fit the screen height; for a
            // 1080x1920 screen with width 1000 and top 1000, width becomes 920 and left
            // (1080-920)/2 = 80.
            if (adWidth + topOffset > screenHeight) {
                adWidth = screenHeight - topOffset;
                adLeft = (screenWidth - adWidth) / 2;
            } else {
                // This check only runs when the box already fits; failing it reports an error,
                // marks the cover as not loaded and aborts without setting layout params.
                if (topOffset > screenHeight) {
                    adInfo.reportError(StringDecoder.decode(new byte[]{}, 3), StringDecoder2.decode(new byte[]{}, 170), "", "");
                    coverLoaded = false;
                    return false;
                }
            }

            // The default box is square; later template cases may replace the height.
            adHeight = adWidth;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(adWidth, adHeight);
            params.topMargin = topOffset;
            params.leftMargin = adLeft;

            // Templates 4 to 6 size the button from the box width and derive all text sizes from
            // the button height.
            if (adType > 3 && adType < 7) {
                ViewGroup.LayoutParams ctaParams = ctaButton.getLayoutParams();

                int w = ctaParams.width;
                int h = ctaParams.height;

                switch (adType) {
                    case 5:
                        // For template 5 only the button height target changes, e.g. width 720
                        // gives 120, while the button keeps its inflated width.
                        h = adHeight / 6;
                        break;
                    case 6:
                        try {
                            // Template 6 expects the container inside a RelativeLayout; if the
                            // cast fails it is logged and sizing continues without the extra top
                            // margin.
                            RelativeLayout.LayoutParams relaParams = (RelativeLayout.LayoutParams) adContainer.getLayoutParams();
                            relaParams.topMargin = adHeight / 20;
                            adContainer.setLayoutParams(relaParams);
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }

                        // For a 720 box this gives a 308 px wide button with a 136 px height
                        // target, using integer division at each step.
                        w = adWidth * 3 / 7;
                        h = w * 4 / 9;
                        break;
                    default:
                        w = adWidth * 3 / 7;
                        h = w * 4 / 9;
                }

                // The button height is only ever reduced to the target, never enlarged, while the
                // width is always overwritten.
                if (ctaParams.height > h) {
                    ctaParams.height = h;
                }
                ctaParams.width = w;

                // The integer product height*2/5 is divided by scaledDensity to get sp units; e.g.
                // height 136 at density 3 gives 54/3 = 18 sp, and the button text is capped at 18.
                float pixelSize = ctaParams.height * 2 / 5 / getResources().getDisplayMetrics().scaledDensity;

                ctaButton.setTextSize(pixelSize > 18 ? 18 : pixelSize);
                ctaButton.setLayoutParams(ctaParams);

                descView.setTextSize(pixelSize);
                TextView tv = rootView.findViewById(R.id.ggs);
                if (tv != null) {
                    tv.setTextSize(pixelSize + 5);
                }
            } else {
                // Templates 0 to 3 size text in raw pixels proportional to a 720 pixel reference
                // width.
                switch (adType) {
                    case 1:
                        // Template 1 drops the configured geometry and fills the whole screen, and
                        // the recorded size becomes the screen size.
                        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        params.topMargin = 0;
                        params.leftMargin = 0;

                        adWidth = screenWidth;
                        adHeight = screenHeight;
                        adLeft = 0;
                        topOffset = 0;

                        // 16/9f is float division, giving about 1.78; 16/9 alone would be integer
                        // 1.
                        adContainer.setAspectRatio(16 / 9f);
                        break;
                    case 2:
                        break;
                    case 3:
                        // Template 3 uses a 4:3 box, so a 720 wide ad gets height 540 here and in
                        // the recorded adHeight.
                        params.height = adHeight = params.width * 3 / 4;

                        if (titleView != null)
                            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40 * adWidth / 720);
                        if (descView != null)
                            descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 33 * adWidth / 720);
                        if (ctaButton != null) {
                            ViewGroup.LayoutParams lp = ctaButton.getLayoutParams();
                            lp.width = adWidth / 2;
                            // For width 720 the button is 360 by 132 px (integer 79200/598) and
                            // its text about 53 px, four tenths of the unrounded height.
                            lp.height = adWidth * 110 / 598;
                            float textpixelH = 4 * (adWidth * 110.0f / 598.0f) / 10;
                            ctaButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textpixelH);
                            ctaButton.setLayoutParams(lp);
                        }

                        ImageView borderAnim = rootView.findViewById(R.id.t61);
                        Glide.with(getContext()).load(R.drawable.native_msg_gif_border).into(borderAnim);
                        break;
                    default:
                        if (titleView != null)
                            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * adWidth / 720);
                        if (descView != null)
                            descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 33 * adWidth / 720);
                        if (iconView != null) {
                            ViewGroup.LayoutParams lp = iconView.getLayoutParams();
                            // Reached by template 0; for width 720 the icon is 18*720*3/720 = 54
                            // px square.
                            lp.width = 18 * adWidth * 3 / 720;
                            lp.height = lp.width;
                            iconView.setLayoutParams(lp);
                        }
                        if (ctaButton != null) {
                            ViewGroup.LayoutParams lp = ctaButton.getLayoutParams();
                            lp.width = adWidth / 2;
                            lp.height = adWidth * 110 / 598;
                            float textpixelH = 4 * (adWidth * 110.0f / 598.0f) / 10;
                            ctaButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textpixelH);
                            ctaButton.setLayoutParams(lp);
                        }

                        ImageView borderAnim1 = rootView.findViewById(R.id.t61);
                        Glide.with(getContext()).load(R.drawable.native_msg_gif_border).into(borderAnim1);
                        break;
                }
            }

            // Applied to this view, so the margins position rootView's host on screen; template
            // 6's container margin was set separately above.
            setLayoutParams(params);
            // 设置的大小
            adInfo.putValue(StringDecoder.decode(new byte[]{}, 107), "" + adWidth);
            // The final geometry is written back as strings, reflecting any clamping or
            // full-screen override above.
            adInfo.putValue(StringDecoder2.decode(new byte[]{}, 238), "" + adHeight);
            adInfo.putValue(StringDecoder2.decode(new byte[]{}, 127), "" + adLeft);
            adInfo.putValue(StringDecoder2.decode(new byte[]{}, 226), "" + topOffset);
        } catch (Exception e) {
            // Covers config parse failures and missing views or layout params alike; the view is
            // left unsized and false tells the caller to stop.
            adInfo.reportError(StringDecoder.decode(new byte[]{}, 84), StringDecoder2.decode(new byte[]{}, 135), "", "");
            Logger.errorWithThrowable(StringDecoder.decode(new byte[]{}, 185), StringDecoder.decode(new byte[]{}, 235) + adInfo.getRequestId() + StringDecoder.decode(new byte[]{}, 107), e);
            return false;
        }

        return true;
    }
}
