package com.miui.zeus.mimo.sdk.ad.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;

import com.miui.zeus.mimo.sdk.InterstitialAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.BitmapUtil;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;
import com.miui.zeus.mimo.sdk.video.interstitial.InterstitialVideoView;

import ad.interstitial.video.InterstitialVideoController;
import app.ad.click.ClickHandler;
import app.analytics.BannerAdLoader;
import app.util.Logger;
import app.util.ViewUtils;
import device.info.FileUtil;
import sdk.core.shared.base.common.ad.template.view.TemplateView;

/**
 * Shows an interstitial ad over an Activity, in a full-screen dialog on the ad's template: the
 * cached picture, icon and texts, and for a video ad its video with the video controls. Presses
 * go to the click handler and the listener; the close button takes the ad down.
 */
public class InterstitialUIController implements InterstitialVideoView.VideoControlsListener {

    public Dialog dialog;
    public TemplateView templateView;
    public BaseAdInfo adInfo;
    public InterstitialAd.InterstitialAdInteractionListener listener;
    public InterstitialVideoView videoView;
    public InterstitialVideoController videoController;
    public BannerAdLoader<BaseAdInfo> tracker;
    public ClickHandler<BaseAdInfo> clickHandler;

    public void show(Activity activity, BaseAdInfo info, InterstitialAd.InterstitialAdInteractionListener listener) {
        this.listener = listener;
        if (activity == null || info == null) {
            notifyRenderFail();
            return;
        }
        this.adInfo = info;
        info.setLaunchActivity(activity);
        tracker = new BannerAdLoader<>(activity, "interstitial");
        clickHandler = new ClickHandler<>(activity, tracker);
        try {
            templateView = InterstitialTemplateType.typeOf(info).newTemplateView(activity);
            bindViews(activity);
            if (info.isVideoAd()) {
                playVideo(activity);
            }
            dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            dialog.setCancelable(false);
            dialog.setContentView(templateView);
            dialog.show();
        } catch (Exception e) {
            Logger.errorWithThrowable("InterstitialAd", "render failed", e);
            notifyRenderFail();
            return;
        }
        tracker.track(AdEvent.VIEW, info);
        if (listener != null) {
            listener.onAdShow();
        }
    }

    /** The picture the ad shows: its cached image. */
    public Bitmap getImage() {
        String path = adInfo.getImgLocalPath();
        return TextUtils.isEmpty(path) ? null : BitmapFactory.decodeFile(path);
    }

    public final void bindViews(Activity activity) {
        templateView.imageView.setImageBitmap(getImage());
        templateView.brandView.setText(adInfo.getBrand());
        templateView.summaryView.setText(adInfo.getSummary());
        templateView.buttonView.setText(adInfo.getButtonName());
        String iconPath = adInfo.getIconLocalPath();
        if (!TextUtils.isEmpty(iconPath)) {
            templateView.iconView.setImageBitmap(BitmapUtil.roundCorners(BitmapFactory.decodeFile(iconPath),
                    FileUtil.dpToPx(activity, 8), BitmapUtil.HalfType.ALL));
        }
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAdClick(v);
            }
        };
        for (View view : new View[]{templateView.imageView, templateView.iconView, templateView.brandView,
                templateView.summaryView, templateView.buttonView}) {
            view.setOnClickListener(click);
        }
        templateView.closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tracker.track(AdEvent.CLOSE, adInfo);
                if (listener != null) {
                    listener.onAdClosed();
                }
                destroy();
            }
        });
    }

    public final void playVideo(Activity activity) {
        videoView = new InterstitialVideoView(activity);
        templateView.videoContainer.addView(videoView);
        templateView.videoContainer.setVisibility(View.VISIBLE);
        videoController = new InterstitialVideoController(activity, videoView, adInfo);
        videoController.setListener(this);
        try {
            videoController.inflate(templateView.videoContainer);
            videoController.bindAdInfo(adInfo);
        } catch (Exception e) {
            Logger.errorWithThrowable("InterstitialAd", "no video controls", e);
        }
        videoView.play(adInfo.getVideoLocalPath());
    }

    public final void onAdClick(View view) {
        if (adInfo == null || !clickHandler.canClick(adInfo, ViewUtils.getClickAreaType(view))) {
            return;
        }
        clickHandler.handleClick(adInfo, ViewUtils.getClickAreaType(view));
        tracker.track(AdEvent.CLICK, adInfo);
        if (listener != null) {
            listener.onAdClick();
        }
    }

    public final void notifyRenderFail() {
        if (listener != null) {
            listener.onRenderFail(MimoAdError.ERROR_3001.ERROR_CODE, MimoAdError.ERROR_3001.ERROR_MSG);
        }
    }

    /** Takes the ad down. */
    public void destroy() {
        if (videoView != null) {
            videoView.release();
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (clickHandler != null) {
            clickHandler.release();
        }
    }

    @Override
    public void onVideoAdClick(View view) {
        onAdClick(view);
    }

    @Override
    public void onVideoClosed() {
        templateView.videoContainer.setVisibility(View.GONE);
    }

    @Override
    public void onVideoStart() {
        if (listener != null) {
            listener.onVideoStart();
        }
    }

    @Override
    public void onVideoPause() {
        if (listener != null) {
            listener.onVideoPause();
        }
    }

    @Override
    public void onVideoResume() {
        if (listener != null) {
            listener.onVideoResume();
        }
    }

    @Override
    public void onVideoEnd() {
        templateView.videoContainer.setVisibility(View.GONE);
        if (listener != null) {
            listener.onVideoEnd();
        }
    }
}
