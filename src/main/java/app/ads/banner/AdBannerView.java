/*
 * Builds a full-screen banner ad on top of BannerAdView. getIcon inflates one of two templates
 * picked by the ad's template type, finds the title, subtitle, body, content and close views,
 * fills their text and adds the click and layout listeners. addContent or setCover then stack
 * three things in the aspect-ratio content area: a background image layer, the ad view or cover,
 * and a button row in the bottom-right corner. handleAdResult shows the close button, either at
 * once or after a delay, and starts an endless pulse animation. getIcon must run before the other
 * methods, because they use the fields it sets.
 */
package app.ads.banner;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welmezo.AspectRatioFrameLayout;
import com.ss.dbyly.mi.R;

import app.image.ImageCache;
import app.util.Logger;
import ad.container.NativeAdCallback;
import app.ad.render.AdCreative;
import app.ad.render.AdViewBinder;
import app.ad.render.AdItemBase;
import ads.banner.view.BannerAdView;
import app.strings.AdLogger;
import app.strings.StringDecoder2;

public class AdBannerView extends BannerAdView {
    /**
     * Holds either the RGB_565 copy made in setCover or the bitmap returned by the async image
     * load; onDismiss recycles it.
     */
    public Bitmap backgroundBitmap;
    public ImageView closeButton;
    public View rootView;
    public int layoutResId;
    /**
     * After inflateLayout this is always 16 or 17, since any other template type is stored as 16;
     * insertSeparator acts only when it is 16.
     */
    public int layoutMode;
    public AspectRatioFrameLayout contentLayout;
    public LinearLayout buttonRow;
    public TextView titleView;
    public TextView subtitleView;
    public TextView bodyView;

    public AdBannerView(Context context, AdCreative adModel) {
        super(context, adModel);
    }

    /**
     * The parent dismissal runs first; the bitmap is recycled only if it is still live, and the
     * field is cleared so a second dismiss skips it.
     */
    @Override
    public void onDismiss() {
        super.onDismiss();
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
    }

    /**
     * 布局模式为16时，在4位字符串的中间插入分隔文本
     */
    public final String insertSeparator(String input) {
        // Example: "1234" in mode 16 becomes "12", then the separator text, then "34"; "123",
        // "12345", null, or any text in mode 17 comes back unchanged.
        if (TextUtils.isEmpty(input) || input.length() != 4 || layoutMode != 16) {
            return input;
        }
        return input.substring(0, 2) + StringDecoder2.decode(new byte[]{}, 67) + input.substring(2);
    }

    public final void setupListeners(TextView customView) {
        // An empty click listener makes the whole banner clickable, so taps are consumed here and
        // don't pass to views behind it.
        this.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        adDataSource.setAdMarker(new AdItemBase.AdMarker() {
        });
        // 子布局未铺满根布局时，将根布局的尺寸应用到子布局
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // These are the root's own params, and the cast requires the root's parent to give
                // it FrameLayout params.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rootView.getLayoutParams();
                int rootViewWidth = rootView.getWidth();
                int rootViewHeight = rootView.getHeight();
                View responseLayout = rootView.findViewById(R.id.wvk);
                int responseLayoutWidth = responseLayout.getWidth();
                int responseLayoutHeight = responseLayout.getHeight();
                // Example: root 1080x675 and child 1080x600 means the child gets 1080x675, which
                // starts another layout pass. Width and height are written into the root's params
                // object, which is then also handed to the child.
                if (responseLayoutWidth < rootViewWidth || responseLayoutHeight < rootViewHeight) {
                    layoutParams.width = rootViewWidth;
                    layoutParams.height = rootViewHeight;
                    responseLayout.setLayoutParams(layoutParams);
                } else {
                    // The listener removes itself only on a pass where the child is at least as
                    // large as the root, so it stops running on every later layout.
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
        //设置关闭按钮的监听器
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing through onDismiss also frees the background bitmap.
                onDismiss();
            }
        });
    }

    /**
     * Maps the template type to a layout: 16 and 17 each have their own, and any other value falls
     * back to the 16 layout and reports a failure. The inflated view is added centered at full
     * width and wrapped height, and the container gets a fixed background color.
     */
    public final void inflateLayout() {

        // 根据返回的模式选择布局
        int mode = adInfo.getTemplateType();
        layoutMode = mode;
        if (mode == 16) {
            layoutResId = R.layout.w7_;
        } else if (mode == 17) {
            layoutResId = R.layout.r2d;
        } else {
            layoutMode = 16;
            adInfo.reportFailure(StringDecoder2.decode(new byte[]{}, 155), AdLogger.decode(new byte[]{}, 148));
            layoutResId = R.layout.w7_;
        }

        // 将自定义布局添加到当前容器中
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        // Inflating with a null parent ignores the XML root's layout params, so the params built
        // above are the ones that apply.
        View adView = LayoutInflater.from(getContext()).inflate(layoutResId, null);
        addView(adView, layoutParams);
        setBackgroundColor(Color.parseColor(AdLogger.decode(new byte[]{}, 46)));
    }

    /**
     * Calls inflateLayout first, because every findViewById below searches the views it adds. The
     * binder's media id is given to a new horizontal LinearLayout instead of a view from the
     * layout, so the button row that is attached later serves as that role. contentLayout uses the
     * CTA id, and bodyView uses the privacy id.
     */
    @Override
    public void getIcon() {
        inflateLayout();
        AdViewBinder.Builder build = new AdViewBinder.Builder(findViewById(R.id.gf2));
        build.withPrivacyId(R.id.anp);
        build.withCtaId(R.id.ghz);
        build.withMediaId(R.id.t26);
        build.withTitleId(R.id.ggs);
        build.withBodyId(R.id.fz9);
        binder = build;
        rootView = findViewById(R.id.gf2);
        closeButton = findViewById(R.id.qab);
        buttonRow = new LinearLayout(getContext());
        titleView = findViewById(R.id.ggs);
        contentLayout = findViewById(R.id.ghz);
        subtitleView = findViewById(R.id.fz9);
        bodyView = findViewById(R.id.anp);
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        buttonRow.setId(R.id.t26);
        // viewList collects the root, content and body views here, and the title below when one
        // exists.
        viewList.add(this.rootView);
        viewList.add(this.contentLayout);
        viewList.add(this.bodyView);
        // A missing subtitle is hidden with INVISIBLE, which still keeps its space in the layout.
        String subtitle = !TextUtils.isEmpty(adDataSource.getSubtitle()) ? adDataSource.getSubtitle() : "";
        if (!TextUtils.isEmpty(subtitle)) {
            subtitleView.setText(subtitle);
        } else {
            subtitleView.setVisibility(INVISIBLE);
        }
        String rawDescription = adDataSource.getDescription();
        // An empty description is replaced by fixed fallback text before insertSeparator runs, so
        // the separator rule applies to the fallback too.
        String description = !TextUtils.isEmpty(rawDescription) ? rawDescription : StringDecoder2.decode(new byte[]{}, 30);
        description = insertSeparator(description);
        bodyView.setText(description);
        // Only the title is null-checked; the other views looked up must exist in both layouts, or
        // a NullPointerException follows.
        if (titleView != null) {
            String su = !TextUtils.isEmpty(adDataSource.getTitle()) ? adDataSource.getTitle() : StringDecoder2.decode(new byte[]{}, 59);
            titleView.setText(su);
            viewList.add(titleView);
        }

        setupListeners(bodyView);
        // The close button starts hidden; handleAdResult is what makes it visible.
        closeButton.setVisibility(INVISIBLE);
    }

    /**
     * Adds two full-size layers to contentLayout, an image and a fixed overlay drawable stretched
     * with FIT_XY. With a bitmap, both layers show at once. Without one, the text from
     * pickDisplayText is treated as an image URL and loaded into the first layer in the
     * background. An empty URL leaves only a solid background color.
     */
    public final void loadBackground(AspectRatioFrameLayout contentLayout, Bitmap bitmap) {
        if (bitmap != null) {
            ImageView imageView = createImageView(getContext(), bitmap);
            contentLayout.addView(imageView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
            ));

            ImageView imageView2 = new ImageView(getContext());
            imageView2.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView2.setImageResource(R.drawable.gkd);
            contentLayout.addView(imageView2, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
            ));

        } else {
            String imageUrl = pickDisplayText();
            if (!TextUtils.isEmpty(imageUrl)) {
                ImageView imageView = createImageView(getContext(), null);
                contentLayout.addView(imageView, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
                ));

                ImageView imageView2 = new ImageView(getContext());
                imageView2.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView2.setImageResource(R.drawable.gkd);
                contentLayout.addView(imageView2, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
                ));

                // Both callbacks do nothing past logging if adInfo has become null. An error or a
                // null bitmap sets a solid color instead. A loaded bitmap is kept in
                // backgroundBitmap, so onDismiss recycles it.
                fetchImage(imageUrl, new ImageCache.LoadListener() {
                    @Override
                    public void onError(String url, String errorMessage) {
                        if (adInfo == null) {
                            Logger.error(AdLogger.decode(new byte[]{}, 142), StringDecoder2.decode(new byte[]{}, 32));
                            return;
                        }
                        Logger.info(AdLogger.decode(new byte[]{}, 152), StringDecoder2.decode(new byte[]{}, 220) + errorMessage);
                        contentLayout.setBackgroundColor((Color.parseColor(StringDecoder2.decode(new byte[]{}, 175))));
                    }

                    @Override
                    public void onLoaded(String url, Bitmap loadedBitmap) {
                        if (adInfo == null) {
                            Logger.error(StringDecoder2.decode(new byte[]{}, 76), AdLogger.decode(new byte[]{}, 147));
                            return;
                        }
                        if (loadedBitmap == null) {
                            Logger.info(StringDecoder2.decode(new byte[]{}, 55),
                                    StringDecoder2.decode(new byte[]{}, 196));
                            contentLayout.setBackgroundColor((Color.parseColor(AdLogger.decode(new byte[]{}, 220))));
                            return;
                        }
                        Logger.info(AdLogger.decode(new byte[]{}, 29), AdLogger.decode(new byte[]{}, 25));
                        backgroundBitmap = loadedBitmap;
                        imageView.setImageBitmap(loadedBitmap);
                    }
                });
            } else {
                contentLayout.setBackgroundColor((Color.parseColor(AdLogger.decode(new byte[]{}, 233))));
            }
        }
        // This log runs on every path, and on the URL path it runs before the async load has
        // finished.
        Logger.info(AdLogger.decode(new byte[]{}, 51), AdLogger.decode(new byte[]{}, 221));
    }

    /**
     * Returns a fixed text, whatever description adDataSource holds.
     */
    @Override
    public String getDescription() {

        return AdLogger.decode(new byte[]{}, 175);
    }

    /**
     * postDelayed takes milliseconds: a sort order of 3000 shows the close button after 3 seconds,
     * and 0 or less shows it at once. new Handler() binds to the calling thread's Looper, so this
     * must run on a thread that has one.
     */
    @Override
    public void handleAdResult(NativeAdCallback callback, String result) {
        super.handleAdResult(callback, result);
        int delay = getSortOrder(adInfo);
        if (delay > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeButton.setVisibility(VISIBLE);
                }
            }, delay);
        } else {
            closeButton.setVisibility(VISIBLE);
        }
        View imageView = rootView.findViewById(R.id.aqn);
        // Both animators take view aqn through 1.0, 0.8 and back to 1.0 and repeat forever. The
        // set's 1000 ms duration applies to each child, giving one pulse per second. The set is
        // kept in the inherited animator field.
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator firstAnimator = ObjectAnimator.ofFloat(imageView, AdLogger.decode(new byte[]{}, 144), 1.0f, 0.8f, 1.0f);
        ObjectAnimator secondAnimator = ObjectAnimator.ofFloat(imageView, StringDecoder2.decode(new byte[]{}, 92), 1.0f, 0.8f, 1.0f);
        firstAnimator.setRepeatCount(ValueAnimator.INFINITE);
        secondAnimator.setRepeatCount(ValueAnimator.INFINITE);
        animatorSet.setDuration(1000);
        animatorSet.play(firstAnimator).with(secondAnimator);
        this.animator = animatorSet;
        animatorSet.start();

    }

    /**
     * bitmap must be non-null, or the copy call throws. The RGB_565 copy fills the background
     * layers, the original is drawn FIT_CENTER above it, and the button row is added last so it
     * draws on top in the bottom-right corner.
     */
    @Override
    public void setCover(Bitmap bitmap) {

        ImageView responseImage = new ImageView(getContext());
        responseImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        responseImage.setImageBitmap(bitmap);
        responseImage.setId(R.id.q7a);
        FrameLayout.LayoutParams cParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        cParams.gravity = Gravity.CENTER;
        backgroundBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        loadBackground(contentLayout, backgroundBitmap);
        contentLayout.addView(responseImage, cParams);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        contentLayout.addView(buttonRow, layoutParams);
        fillSourceLayout(buttonRow);
    }


    /**
     * -1 is MATCH_PARENT, so this view fills its parent centered; the method always returns true.
     */
    @Override
    public boolean getTags() {

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        layoutParams.gravity = Gravity.CENTER;
        setLayoutParams(layoutParams);
        return true;
    }

    /**
     * Fixes the content ratio at 1.6, then adds layers in z-order: the background from the data
     * source's cover (a null cover uses the URL path), then the ad view, then the button row. A
     * ConstraintLayout ad view keeps its own params, while any other view is forced to fill the
     * area, centered.
     */
    @Override
    public void addContent(View adView) {
        FrameLayout.LayoutParams cParams = new FrameLayout.LayoutParams(-1, -1);
        cParams.gravity = Gravity.CENTER;
        contentLayout.setAspectRatio(1.6F);
        Logger.info(AdLogger.decode(new byte[]{}, 100),
                StringDecoder2.decode(new byte[]{}, 210) + 1.6F);

        loadBackground(contentLayout, adDataSource.getCover());

        if (adView instanceof ConstraintLayout) {
            contentLayout.addView(adView);
        } else {
            contentLayout.addView(adView, cParams);
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        contentLayout.addView(buttonRow, layoutParams);

        fillSourceLayout(buttonRow);

    }
}
