package ads.lib.ui.widget.base.banner.template.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.ad.banner.BannerAdTemplateType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.view.TouchRecorder;
import com.ss.dbyly.mi.R;

import app.analytics.AdEventInfo;

/**
 * The template banner: the layout of the ad's {@link BannerAdTemplateType} with its cached
 * picture, brand, summary, action button and a close button. It is rendered once the picture is
 * shown; an ad whose picture is not cached cannot be rendered.
 */
public class BannerTemplateView extends FrameLayout {

    public interface ViewListener {
        void onClick(View view, AdEventInfo info);

        void onRenderFailed();

        void onClosed();

        void onViewRendered(BannerTemplateView view);
    }

    public ViewListener listener;
    public View bannerRoot;
    public TextView downloadView;
    public final TouchRecorder recorder = new TouchRecorder();

    public BannerTemplateView(Context context) {
        super(context);
    }

    public void setViewListener(ViewListener listener) {
        this.listener = listener;
    }

    public void render(Activity activity, BaseAdInfo adInfo) {
        String imagePath = adInfo.getImgLocalPath();
        Bitmap image = TextUtils.isEmpty(imagePath) ? null : BitmapFactory.decodeFile(imagePath);
        if (image == null) {
            if (listener != null) {
                listener.onRenderFailed();
            }
            return;
        }
        BannerAdTemplateType type = BannerAdTemplateType.typeOf(adInfo);
        int layout = type == BannerAdTemplateType.TEMPLATE_1 ? R.layout.mimo_banner_template_1 : R.layout.mimo_banner_template_2;
        removeAllViews();
        bannerRoot = LayoutInflater.from(getContext()).inflate(layout, this, false);
        addView(bannerRoot);
        ((ImageView) bannerRoot.findViewById(R.id.mimo_banner_image)).setImageBitmap(image);
        TextView brand = bannerRoot.findViewById(R.id.mimo_banner_brand);
        TextView summary = bannerRoot.findViewById(R.id.mimo_banner_summary);
        downloadView = bannerRoot.findViewById(R.id.mimo_banner_download);
        brand.setText(adInfo.getBrand());
        summary.setText(adInfo.getSummary());
        downloadView.setText(adInfo.getButtonName());
        OnClickListener click = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v, recorder.getInfo());
                }
            }
        };
        bannerRoot.findViewById(R.id.mimo_banner_image).setOnClickListener(click);
        brand.setOnClickListener(click);
        summary.setOnClickListener(click);
        downloadView.setOnClickListener(click);
        bannerRoot.findViewById(R.id.mimo_banner_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClosed();
                }
            }
        });
        if (listener != null) {
            listener.onViewRendered(this);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        recorder.record(event);
        return super.dispatchTouchEvent(event);
    }

    public TextView getDownLoadView() {
        return downloadView;
    }

    public View getBannerRoot() {
        return bannerRoot;
    }

    /** Takes the banner off the screen. */
    public void close() {
        listener = null;
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
