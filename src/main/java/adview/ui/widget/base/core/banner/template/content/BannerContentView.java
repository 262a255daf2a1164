package adview.ui.widget.base.core.banner.template.content;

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

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.view.TouchRecorder;
import com.ss.dbyly.mi.R;

import app.analytics.AdEventInfo;

/**
 * The plain (picture) banner: the ad's cached picture with its ad mark and a close button. It is
 * ready once the picture is shown; an ad whose picture is not cached cannot be shown.
 */
public class BannerContentView extends FrameLayout {

    public interface ViewListener {
        void onContainerClick(View view, AdEventInfo info);

        void onRenderError();

        void onClose();

        void onViewReady(BannerContentView view);
    }

    public ViewListener listener;
    public View bannerRoot;
    public final TouchRecorder recorder = new TouchRecorder();

    public BannerContentView(Context context) {
        super(context);
    }

    public void setViewListener(ViewListener listener) {
        this.listener = listener;
    }

    public void setAdInfo(BaseAdInfo adInfo) {
        String imagePath = adInfo.getImgLocalPath();
        Bitmap image = TextUtils.isEmpty(imagePath) ? null : BitmapFactory.decodeFile(imagePath);
        if (image == null) {
            if (listener != null) {
                listener.onRenderError();
            }
            return;
        }
        removeAllViews();
        bannerRoot = LayoutInflater.from(getContext()).inflate(R.layout.mimo_banner_content, this, false);
        addView(bannerRoot);
        ImageView imageView = bannerRoot.findViewById(R.id.mimo_banner_image);
        imageView.setImageBitmap(image);
        ((TextView) bannerRoot.findViewById(R.id.mimo_banner_admark)).setText(adInfo.getAdMark());
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onContainerClick(v, recorder.getInfo());
                }
            }
        });
        bannerRoot.findViewById(R.id.mimo_banner_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
        if (listener != null) {
            listener.onViewReady(this);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        recorder.record(event);
        return super.dispatchTouchEvent(event);
    }

    public View getBannerRoot() {
        return bannerRoot;
    }

    public void destroy() {
        listener = null;
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
