/*
 * Native ad view built in code that places a bordered card at an absolute position taken from the
 * ad's parameters. getIcon creates the root, media container and source bar and gives them the ids
 * passed to the binder builder, but attaches only the root. getTags later parses position and
 * size, attaches the container and bar, and stacks a border view and a close button on top. It
 * then sizes this view to the given box with a white background. Cover images and content always
 * go into the media container.
 */
package app.ads.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.ad.render.AdCreative;
import app.ad.render.AdViewBinder;
import app.event.DisplayUtils;
import app.strings.II11I1I;
import app.strings.iiIII_2;
import ads.banner.view.BannerAdView;

import com.welmezo.AspectRatioFrameLayout;
import com.ss.dbyly.mi.R;

import pl.droidsonroids.gif.GifImageView;

public class NativeGifAdView extends BannerAdView {
    public AspectRatioFrameLayout container;
    public LinearLayout bottomBar;
    public FrameLayout rootLayout;

    public NativeGifAdView(Context context, AdCreative creative) {
        super(context, creative);
    }

    @Override
    public String getDescription() {
        return iiIII_2.II11I1I(new byte[]{}, 228);
    }

    @Override
    public void setCover(Bitmap bitmap) {
        ImageView iv_cover = new ImageView(getContext());
        iv_cover.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iv_cover.setImageBitmap(bitmap);
        container.addView(iv_cover, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public boolean getTags() {
        // position and size come from the ad's parameters
        int left = Integer.parseInt(adInfo.getParam(iiIII_2.II11I1I(new byte[]{}, 219)));
        int top = Integer.parseInt(adInfo.getParam(II11I1I.II11I1I(new byte[]{}, 223)));
        // Integer.parseInt throws on a missing or non-numeric parameter. Nothing here catches it,
        // so onReady fails instead of getting false back.
        int W = Integer.parseInt(adInfo.getParam(II11I1I.II11I1I(new byte[]{}, 176)));
        int H = Integer.parseInt(adInfo.getParam(iiIII_2.II11I1I(new byte[]{}, 162)));
        int padding = DisplayUtils.DensityUtil.dp2px(getContext(), 2);
        int closeSize = DisplayUtils.DensityUtil.dp2px(getContext(), 15);
        // The media area is 6/5 as tall as it is wide, whatever H is: W = 300 gives a height of
        // 360. It also has a 2dp margin on each side.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(W, W * 6 / 5);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.setMargins(padding, padding, padding, padding);
        rootLayout.addView(container, layoutParams);
        layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        rootLayout.addView(bottomBar, layoutParams);
        fillSourceLayout(bottomBar);
        // FrameLayout draws children in the order they were added. The full-size bordered view
        // therefore covers the container and bar, and the close button, added last, sits above it
        // and receives taps first.
        GifImageView gifView = new GifImageView(getContext());
        gifView.setScaleType(ImageView.ScaleType.FIT_XY);
        gifView.setBackgroundResource(R.drawable.native_msg_gif_border);
        rootLayout.addView(gifView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView closeView = new ImageView(getContext());
        closeView.setImageResource(R.drawable.native_close);
        layoutParams = new FrameLayout.LayoutParams(closeSize, closeSize);
        layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
        layoutParams.setMargins(padding, padding, padding, padding);
        rootLayout.addView(closeView, layoutParams);
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onDismiss();
            }
        });
        // This view's own size is W by H, offset inside its parent by the left and top margins.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(W, H);
        params.topMargin = top;
        params.leftMargin = left;
        setLayoutParams(params);
        setBackgroundColor(Color.WHITE);
        return true;
    }

    @Override
    public void addContent(View view) {
        container.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void getIcon() {
        // The container and bottomBar stay detached until getTags, but setCover and addContent can
        // already add views into the container.
        rootLayout = new FrameLayout(getContext());
        container = new AspectRatioFrameLayout(getContext());
        bottomBar = new LinearLayout(getContext());
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);
        rootLayout.setId(R.id.gf2);
        container.setId(R.id.ghz);
        bottomBar.setId(R.id.t26);
        addView(rootLayout);
        views.add(rootLayout);
        AdViewBinder.Builder builder = new AdViewBinder.Builder(rootLayout);
        builder.withCtaId(R.id.ghz);
        builder.withMediaId(R.id.t26);
        binder = builder;
    }
}
