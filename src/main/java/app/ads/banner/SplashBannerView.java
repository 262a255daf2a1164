/*
 * Builds a banner ad view that sits at the bottom of its frame. getIcon inflates the layout, adds
 * a horizontal button row to the footer, registers view ids with an AdViewBinder, sizes the media
 * box and fills the title, source and call-to-action text from AdDataProvider. getTags fixes this
 * view's height at baseWidth dp. Media arrives as a content view through addContent or as a bitmap
 * through setCover; both depend on mediaContainer and buttonRow, which getIcon sets.
 * handleAdResult starts a repeating animation on the title, and onDismiss recycles the bitmap this
 * view holds.
 */
package app.ads.banner;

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

import app.event.DisplayUtils.DensityUtil;
import app.image.ImageCache;
import app.util.Logger;
import app.ad.render.AdCreative;
import app.ad.render.AdViewBinder;
import ads.banner.view.BannerAdView;
import app.ad.render.AdItemBase.AdMarker;
import ad.container.NativeAdCallback;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

/**
 * Banner 实现
 */
public class SplashBannerView extends BannerAdView {

    /**
     * Static, so it is shared by every instance. It sets the banner height in getTags and is the
     * base of the media width in getIcon, so changing it resizes both.
     */
    public static int baseWidth = 100;

    /**
     * Set by setCover to an RGB_565 copy, or replaced by the async load in fillBackground;
     * onDismiss recycles it.
     */
    public Bitmap blurredBitmap;
    public ViewGroup inflatedRoot;
    public RelativeLayout footerLayout;
    public LinearLayout buttonRow;
    public AspectRatioFrameLayout mediaContainer;
    public TextView titleView;

    static {
        // 调用一次字符串解码器，结果不使用
        StringDecoder.decode(new byte[]{}, 155);
    }

    public SplashBannerView(Context context, AdCreative creative) {
        super(context, creative);
    }

    @Override
    public void getIcon() {
        // Inflated with a null parent, so the layout params are supplied explicitly on the next
        // lines.
        inflatedRoot = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.p_d, null);

        FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // Bottom gravity pins the inflated content to the bottom of this frame, whose height
        // getTags sets.
        rootParams.gravity = Gravity.BOTTOM;
        addView(inflatedRoot, rootParams);

        footerLayout = findViewById(R.id.gf2);
        titleView = findViewById(R.id.anp);
        TextView callButton = findViewById(R.id.ggs);
        TextView sourceView = findViewById(R.id.fz9);
        mediaContainer = findViewById(R.id.ghz);
        ImageView closeButton = findViewById(R.id.qab);

        // Built in code and given id t26 so the binder can register it, and so fillSourceLayout
        // can fill it from addContent or setCover.
        buttonRow = new LinearLayout(getContext());
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        buttonRow.setId(R.id.t26);

        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        footerLayout.addView(buttonRow, buttonParams);

        // Ids are registered in the roles written here, whatever views they resolve to above. For
        // example, the title TextView's id anp is the privacy id, and buttonRow's id t26 is the
        // media id.
        AdViewBinder.Builder binder = new AdViewBinder.Builder(inflatedRoot);
        binder.withPrivacyId(R.id.anp);
        binder.withCtaId(R.id.ghz);
        binder.withMediaId(R.id.t26);
        binder.withTitleId(R.id.ggs);
        binder.withBodyId(R.id.fz9);
        this.binder = binder;

        // 媒体区域宽度按 16:9 比例计算
        ViewGroup.LayoutParams mediaParams = mediaContainer.getLayoutParams();
        // Multiplies before dividing so integer division loses little. For example, 300 px * 16 =
        // 4800, and 4800 / 9 = 533 px.
        mediaParams.width = DensityUtil.dpToPx(getContext(), baseWidth) * 16 / 9;
        mediaContainer.setLayoutParams(mediaParams);

        // Only these four views go into the inherited clickable list; sourceView and closeButton
        // are left out.
        clickableViews.add(footerLayout);
        clickableViews.add(mediaContainer);
        clickableViews.add(titleView);
        clickableViews.add(callButton);

        // INVISIBLE rather than GONE, so an empty source label still keeps its space in the
        // footer.
        String sourceText = !TextUtils.isEmpty(AdDataProvider.getSourceLabel()) ? AdDataProvider.getSourceLabel() : "";
        if (!TextUtils.isEmpty(sourceText)) {
            sourceView.setText(sourceText);
        } else {
            sourceView.setVisibility(View.INVISIBLE);
        }

        String title = AdDataProvider.getTitle();
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        } else {
            titleView.setText(StringDecoder2.decode(new byte[]{}, 250));
        }

        // Calls getCtaText twice, once for the test and once for the value, and falls back to
        // decoded text when it is empty.
        String ctaText = !TextUtils.isEmpty(AdDataProvider.getCtaText()) ? AdDataProvider.getCtaText() : StringDecoder2.decode(new byte[]{}, 222);
        callButton.setText(ctaText);

        setOnClickListener(v -> {

        });

        // The close button goes through onDismiss, so it also frees blurredBitmap.
        closeButton.setOnClickListener(v -> onDismiss());

        // Installs a new AdMarker on AdDataProvider; see requestSourceText.
        requestSourceText(titleView);
    }

    @Override
    public boolean getTags() {
        // The height is baseWidth in dp converted to px. Returning true reports that the params
        // were applied.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(getContext(), baseWidth));
        setLayoutParams(params);
        return true;
    }

    @Override
    public void addContent(View contentView) {
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Background layers are added before contentView, so the content draws above them in the
        // FrameLayout.
        fillBackground(mediaContainer, AdDataProvider.getCover());
        mediaContainer.addView(contentView, contentParams);

        fillSourceLayout(buttonRow);
    }

    @Override
    public void setCover(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.q7a);

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        FrameLayout.LayoutParams playParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        playParams.gravity = Gravity.CENTER;

        // 小尺寸方图按原始尺寸显示
        if (width == height && width < 150 && height < 150) {
            playParams.width = width;
            playParams.height = height;
        }

        // The mutable RGB_565 copy becomes the background, while the original bitmap stays in
        // imageView.
        blurredBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        fillBackground(mediaContainer, blurredBitmap);

        // Added after the background layers, so the cover image draws on top.
        mediaContainer.addView(imageView, playParams);

        fillSourceLayout(buttonRow);
    }

    /**
     * With a bitmap, it stacks an image view and the gkd overlay. With null, it adds the same two
     * layers empty and loads the URL from pickDisplayText asynchronously. If that URL is empty, it
     * only sets a solid background colour.
     */
    public final void fillBackground(FrameLayout parent, Bitmap bitmap) {
        if (bitmap != null) {
            parent.addView(createImageView(getContext(), bitmap), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ImageView cover = new ImageView(getContext());
            cover.setScaleType(ImageView.ScaleType.FIT_XY);
            cover.setImageResource(R.drawable.gkd);
            parent.addView(cover, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            String imageUrl = pickDisplayText();

            if (!TextUtils.isEmpty(imageUrl)) {
                ImageView imageView = createImageView(getContext(), null);
                parent.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                ImageView cover = new ImageView(getContext());
                cover.setScaleType(ImageView.ScaleType.FIT_XY);
                cover.setImageResource(R.drawable.gkd);
                parent.addView(cover, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                fetchImage(imageUrl, new ImageCache.LoadListener() {
                    @Override
                    public void onLoaded(String url, final Bitmap bitmap) {
                        // When presenter is null the callback only logs, so a late result leaves
                        // the views untouched.
                        if (presenter == null) {
                            Logger.error(StringDecoder.decode(new byte[]{}, 120), StringDecoder2.decode(new byte[]{}, 59));
                            return;
                        }
                        if (bitmap == null) {
                            Logger.info(StringDecoder.decode(new byte[]{}, 77), StringDecoder.decode(new byte[]{}, 46));
                            // A null bitmap leaves the placeholder image empty and colours the
                            // parent instead.
                            parent.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 125)));
                            return;
                        }
                        Logger.info(StringDecoder2.decode(new byte[]{}, 75), StringDecoder2.decode(new byte[]{}, 76));
                        // Storing the loaded bitmap here means onDismiss recycles it.
                        blurredBitmap = bitmap;
                        imageView.setImageBitmap(blurredBitmap);
                    }

                    @Override
                    public void onError(String url, String error) {
                        if (presenter == null) {
                            Logger.error(StringDecoder2.decode(new byte[]{}, 231), StringDecoder2.decode(new byte[]{}, 124));
                            return;
                        }
                        Logger.info(StringDecoder.decode(new byte[]{}, 119), StringDecoder.decode(new byte[]{}, 72) + error);
                        // A load error ends like a null bitmap: the image stays empty and the
                        // parent is coloured.
                        parent.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 21)));
                    }
                });
            } else {
                parent.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 67)));
            }
        }

        // Runs after either branch, before any async load has finished.
        Logger.info(StringDecoder.decode(new byte[]{}, 224), StringDecoder2.decode(new byte[]{}, 255));
    }

    @Override
    public void handleAdResult(NativeAdCallback cb, String tag) {
        super.handleAdResult(cb, tag);
        AnimatorSet set = new AnimatorSet();
        // The 13 keyframes swing between 15 and -15 three times and end at 0. Over the 1000 ms set
        // duration, each of the 12 steps lasts about 83 ms.
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(
                titleView,
                StringDecoder.decode(new byte[]{}, 81),
                0, 15, 0, -15, 0, 15, 0, -15, 0, 15, 0, -15, 0
        );
        // -1 equals ValueAnimator.INFINITE, so the animation repeats until it is cancelled.
        anim2.setRepeatCount(-1);
        set.setDuration(1000);
        set.play(anim2);
        // The set is kept in the inherited animator field.
        animator = set;
        set.start();
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        // The null and isRecycled checks, together with clearing the field, let a second onDismiss
        // pass without recycling twice.
        if (blurredBitmap != null && !blurredBitmap.isRecycled()) {
            blurredBitmap.recycle();
            blurredBitmap = null;
        }
    }

    @Override
    public String getDescription() {
        return StringDecoder2.decode(new byte[]{}, 166);
    }

    @Override
    public void requestSourceText(TextView sourceView) {
        // Each call sets a new, empty AdMarker on AdDataProvider.
        AdDataProvider.setAdMarker(new AdMarker() {

        });
    }
}
