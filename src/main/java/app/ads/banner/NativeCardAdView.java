/*
 * Banner-style native ad view inflated from a layout resource. getIcon wires up the icon, media
 * container, source bar and animated background, and puts the root and container in the click-view
 * list. getTags sizes the banner as a six-to-one strip chosen by template type. If the host
 * container is narrower than the strip, getTags widens it and saves the old width in maxWidth.
 * onDismiss puts that width back before the base teardown runs, and tapping the icon view triggers
 * that dismissal.
 */
package app.ads.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import ad.container.AdController;
import app.ad.render.AdCreative;
import app.ad.render.AdViewBinder;
import app.event.DisplayUtils;
import app.strings.iiIII_2;
import ads.banner.view.BannerAdView;

import com.bumptech.glide.Glide;
import com.welmezo.AspectRatioFrameLayout;
import com.ss.dbyly.mi.R;

public class NativeCardAdView extends BannerAdView {
    public ImageView iconView;
    public AspectRatioFrameLayout container;
    public View rootView;

    public ImageView bgView;

    public NativeCardAdView(Context context, AdCreative creative) {
        super(context, creative);
    }

    /**
     * Stays 0 unless getTags widened the host container; after that it holds the container's
     * previous width.
     */
    public int maxWidth;

    @Override
    public void onDismiss() {
        // restore the host container's original width
        ViewGroup container = AdController.getInstance().getContainer(iiIII_2.II11I1I(new byte[]{}, 46));
        if (container != null) {
            // 0: not widened; a match-parent or wrap-content width is kept as its negative constant
            if (maxWidth != 0) {
                ViewGroup.LayoutParams params = container.getLayoutParams();
                params.width = maxWidth;
                container.setLayoutParams(params);
            }
        }
        super.onDismiss();
    }

    @Override
    public String getDescription() {
        return iiIII_2.II11I1I(new byte[]{}, 174);
    }


    @Override
    public void setCover(Bitmap bitmap) {
        ImageView iv_cover = new ImageView(getContext());
        iv_cover.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iv_cover.setImageBitmap(bitmap);
        container.addView(iv_cover, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public boolean getTags() {
        int tag = adInfo.getTemplateType();
        // The default strip height is 50dp. Type 7 uses 80dp with the icon a quarter of it, and
        // type 8 uses 100dp with the icon a fifth, so both give a 20dp icon. Other types keep the
        // icon's own height.
        int W = DisplayUtils.DensityUtil.dp2px(getContext(), 50);
        ViewGroup.LayoutParams params = iconView.getLayoutParams();
        switch (tag) {
            case 7:
                W = DisplayUtils.DensityUtil.dp2px(getContext(), 80);
                params.height = W / 4;
                iconView.setLayoutParams(params);
                break;
            case 8:
                W = DisplayUtils.DensityUtil.dp2px(getContext(), 100);
                params.height = W / 5;
                iconView.setLayoutParams(params);
                break;
        }
        // Width is six times the height. At density 2, the default 50dp gives a strip 100px high
        // and 600px wide.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(W * 6, W);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        setLayoutParams(layoutParams);
        params = bgView.getLayoutParams();
        params.width = W * 6;
        params.height = W;
        bgView.setLayoutParams(params);

        // widen the host container when the banner is wider; the old width is restored on dismiss
        ViewGroup container = AdController.getInstance().getContainer(iiIII_2.II11I1I(new byte[]{}, 10));
        if (container != null) {
            params = container.getLayoutParams();
            int maxwidth = params.width;
            // For a 600px strip, an explicit container width of 720px is left alone and maxWidth
            // stays 0. A width of 400px is saved and raised to 600px.
            if (W * 6 > maxwidth) {
                maxWidth = maxwidth;
                params.width = W * 6;
                container.setLayoutParams(params);
            }
        }
        return true;
    }

    @Override
    public void addContent(View view) {
        container.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void getIcon() {
        // getTags, setCover and addContent read the fields set here, so this must run before any
        // of them.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.ohl, null);
        addView(rootView);
        container = rootView.findViewById(R.id.ghz);
        iconView = rootView.findViewById(R.id.qab);
        LinearLayout sourceContainer = rootView.findViewById(R.id.t26);
        bgView = rootView.findViewById(R.id.kta);
        AdViewBinder.Builder builder = new AdViewBinder.Builder(rootView);
        builder.withCtaId(R.id.ghz);
        builder.withMediaId(R.id.t26);
        binder = builder;
        float aspectRatio = 1.6f;
        container.setAspectRatio(aspectRatio);
        container.setAspectMode(0);
        Glide.with(getContext()).load(R.drawable.native_msg_gif_bg).into(bgView);

        fillSourceLayout(sourceContainer);
        // The root and container go into the shared click-view list that onDismiss clears.
        views.add(rootView);
        views.add(container);
        iconView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onDismiss();
            }
        });
    }
}
