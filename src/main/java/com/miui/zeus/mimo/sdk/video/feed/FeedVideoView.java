package com.miui.zeus.mimo.sdk.video.feed;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import c.a.a.a.a.n.VideoAdView;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

/**
 * The feed ad's media: the ad's cached picture, its cached video over it where it has one, and a
 * close button. Presses on the media and on the close button, and the video's start, pause and
 * resume, go to the listener.
 */
public class FeedVideoView extends VideoAdView {

    /** The feed ad's events: {@code onCloseClick()} close, {@code onAdClick(View)} a press on the ad. */
    public interface InteractionListener {
        void onCloseClick();

        void onAdClick(View view);

        void onVideoStart();

        void onVideoResume();

        void onVideoPause();
    }

    public final ImageView coverView;
    public final ImageView closeView;
    public InteractionListener interactionListener;

    public FeedVideoView(Context context) {
        super(context);
        coverView = new ImageView(context);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(coverView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        closeView = new ImageView(context);
        closeView.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        addView(closeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (interactionListener != null) {
                    interactionListener.onCloseClick();
                }
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (interactionListener != null) {
                    interactionListener.onAdClick(v);
                }
            }
        });
        setOnVideoAdListener(new VideoEvents());
    }

    public void setVideoMute(boolean mute) {
        setMute(mute);
    }

    /** Shows the ad's picture and plays its video, if it has one. */
    public void bindAd(BaseAdInfo adInfo) {
        String imagePath = adInfo.getImgLocalPath();
        if (!TextUtils.isEmpty(imagePath)) {
            coverView.setImageBitmap(BitmapFactory.decodeFile(imagePath));
        }
        if (adInfo.isVideoAd()) {
            videoView.setVisibility(VISIBLE);
            play(adInfo.getVideoLocalPath());
        } else {
            videoView.setVisibility(GONE);
        }
    }

    public void setInteractionListener(InteractionListener listener) {
        this.interactionListener = listener;
    }

    /** Resumes the video. */
    public void resumeVideo() {
        resume();
    }

    /** Pauses the video. */
    public void pauseVideo() {
        pause();
    }

    public class VideoEvents implements OnVideoAdListener {
        @Override
        public void onVideoStart() {
            if (interactionListener != null) {
                interactionListener.onVideoStart();
            }
        }

        @Override
        public void onVideoProgress(int position, int duration) {
        }

        @Override
        public void a() {
        }

        @Override
        public void onVideoMuteChanged(boolean mute) {
        }

        @Override
        public void onVideoComplete() {
            // played out: the picture stays in its place
            videoView.setVisibility(GONE);
        }

        @Override
        public void onVideoPause() {
            if (interactionListener != null) {
                interactionListener.onVideoPause();
            }
        }

        @Override
        public void onVideoResume() {
            if (interactionListener != null) {
                interactionListener.onVideoResume();
            }
        }

        @Override
        public void onVideoEnd() {
            videoView.setVisibility(GONE);
        }

        @Override
        public void onVideoNoSound() {
        }

        @Override
        public void d() {
        }
    }
}
