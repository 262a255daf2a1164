package c.a.a.a.a.n;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

import app.util.Logger;

/**
 * The ad SDK's video player view: it plays a local video file muted or not, and tells its
 * listener when the video starts, how far it has played (every half second), when it is paused or
 * resumed, when it has played out and when it cannot go on.
 */
public class VideoAdView extends FrameLayout implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    /** The video's events, as the player sends them. */
    public interface OnVideoAdListener {
        void onVideoStart();

        /** Progress: the position and the duration, in ms. */
        void onVideoProgress(int position, int duration);

        void a();

        /** The mute state changed from outside the ad. */
        void onVideoMuteChanged(boolean mute);

        /** The video played out. */
        void onVideoComplete();

        void onVideoPause();

        void onVideoResume();

        /** The video cannot go on. */
        void onVideoEnd();

        /** The video has no sound to mute. */
        void onVideoNoSound();

        void d();
    }

    public static final int PROGRESS_INTERVAL_MS = 500;

    public final VideoView videoView;
    public OnVideoAdListener videoListener;
    /** Whether the video is muted. */
    public boolean muted = true;
    public MediaPlayer player;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public boolean started;

    public final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (videoListener != null && videoView.isPlaying()) {
                videoListener.onVideoProgress(videoView.getCurrentPosition(), videoView.getDuration());
            }
            handler.postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };

    public VideoAdView(Context context) {
        super(context);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);
    }

    public void setOnVideoAdListener(OnVideoAdListener listener) {
        this.videoListener = listener;
    }

    /** Starts the video of the given local file; without a file the video cannot go on. */
    public void play(String path) {
        if (TextUtils.isEmpty(path)) {
            Logger.error("VideoView", "no video file");
            if (videoListener != null) {
                videoListener.onVideoEnd();
            }
            return;
        }
        videoView.setVideoPath(path);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        player = mp;
        applyVolume();
        videoView.start();
        started = true;
        handler.removeCallbacks(progressTask);
        handler.post(progressTask);
        if (videoListener != null) {
            videoListener.onVideoStart();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        handler.removeCallbacks(progressTask);
        if (videoListener != null) {
            videoListener.onVideoComplete();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Logger.error("VideoView", "video error " + what + "/" + extra);
        handler.removeCallbacks(progressTask);
        if (videoListener != null) {
            videoListener.onVideoEnd();
        }
        return true;
    }

    public void setMute(boolean mute) {
        this.muted = mute;
        applyVolume();
    }

    public final void applyVolume() {
        if (player != null) {
            float volume = muted ? 0f : 1f;
            try {
                player.setVolume(volume, volume);
            } catch (IllegalStateException e) {
                Logger.error("VideoView", "volume not set: " + e);
            }
        }
    }

    /** Pauses a started video. */
    public void pause() {
        if (started && videoView.isPlaying()) {
            videoView.pause();
            handler.removeCallbacks(progressTask);
            if (videoListener != null) {
                videoListener.onVideoPause();
            }
        }
    }

    /** Resumes a started, paused video. */
    public void resume() {
        if (started && !videoView.isPlaying()) {
            videoView.start();
            handler.removeCallbacks(progressTask);
            handler.post(progressTask);
            if (videoListener != null) {
                videoListener.onVideoResume();
            }
        }
    }

    /** Stops the video. */
    public void stop() {
        handler.removeCallbacks(progressTask);
        videoView.stopPlayback();
        started = false;
    }

    /** Stops the video and lets go of its listener. */
    public void release() {
        stop();
        player = null;
        videoListener = null;
    }
}
