package com.miui.zeus.mimo.sdk.ad.reward;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import c.a.a.a.a.n.VideoAdView;

import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.BitmapUtil;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.ss.dbyly.mi.R;

import ad.reward.video.AdDataProvider;
import ads.shared.util.AdInfoCache;
import app.analytics.BannerAdLoader;
import app.strings.TextDecoder;
import app.util.Logger;
import device.info.FileUtil;

/**
 * The reward video ad's screen, for the ad whose id its starter hands over: the ad's video with
 * the seconds left, then its end frame (or picture) and a close button. The reward is given when
 * the video has played out (at once for an ad without a video); a video that cannot play gives
 * none. Its events go to the listener the host gave with the ad.
 */
public class RewardVideoAdActivity extends Activity implements VideoAdView.OnVideoAdListener {

    public long adId;
    public BaseAdInfo adInfo;
    public RewardVideoAd.RewardVideoInteractionListener listener;
    public BannerAdLoader<BaseAdInfo> tracker;
    public VideoAdView videoView;
    public ImageView endCardView;
    public ImageView closeView;
    public TextView countdownView;
    public boolean rewarded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the key is the one the ad's controller writes the id under
        adId = getIntent().getLongExtra(TextDecoder.decode(new byte[]{}, 143), -1);
        adInfo = AdInfoCache.getInfo(adId);
        if (adInfo == null) {
            Logger.error("RewardVideoAd", "no ad " + adId);
            finish();
            return;
        }
        listener = AdDataProvider.getInstance().getInteractionListener(adId);
        tracker = new BannerAdLoader<>(this, "reward");
        setContentView(R.layout.mimo_reward_video);
        endCardView = findViewById(R.id.mimo_reward_end_card);
        closeView = findViewById(R.id.mimo_reward_close);
        countdownView = findViewById(R.id.mimo_reward_countdown);
        ((TextView) findViewById(R.id.mimo_reward_brand)).setText(adInfo.getBrand());
        ((TextView) findViewById(R.id.mimo_reward_summary)).setText(adInfo.getSummary());
        String iconPath = adInfo.getIconLocalPath();
        if (!TextUtils.isEmpty(iconPath)) {
            ((ImageView) findViewById(R.id.mimo_reward_icon)).setImageBitmap(
                    BitmapUtil.roundCorners(BitmapFactory.decodeFile(iconPath), FileUtil.dpToPx(this, 8), BitmapUtil.HalfType.ALL));
        }
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        tracker.track(AdEvent.VIEW, adInfo);
        if (listener != null) {
            listener.onAdPresent();
        }
        if (adInfo.isVideoAd()) {
            videoView = new VideoAdView(this);
            videoView.setMute(false);
            videoView.setOnVideoAdListener(this);
            ((ViewGroup) findViewById(R.id.mimo_reward_video_container)).addView(videoView);
            videoView.play(adInfo.getVideoLocalPath());
        } else {
            endVideo(true);
        }
    }

    /** Shows the end card and the close button; gives the reward once if {@code reward}. */
    public final void endVideo(boolean reward) {
        if (videoView != null) {
            videoView.stop();
            videoView.setVisibility(View.GONE);
        }
        countdownView.setVisibility(View.GONE);
        Bitmap frame = AdDataProvider.getInstance().getVideoFrame(adId);
        if (frame == null && !TextUtils.isEmpty(adInfo.getImgLocalPath())) {
            frame = BitmapFactory.decodeFile(adInfo.getImgLocalPath());
        }
        endCardView.setImageBitmap(frame);
        endCardView.setVisibility(View.VISIBLE);
        closeView.setVisibility(View.VISIBLE);
        if (reward && !rewarded) {
            rewarded = true;
            if (listener != null) {
                listener.onReward();
            }
        }
    }

    public final void close() {
        tracker.track(AdEvent.CLOSE, adInfo);
        if (listener != null) {
            listener.onAdDismissed();
        }
        finish();
    }

    @Override
    public void onVideoStart() {
        if (listener != null) {
            listener.onVideoStart();
        }
    }

    @Override
    public void onVideoProgress(int position, int duration) {
        countdownView.setText(String.valueOf(Math.max(duration - position, 0) / 1000));
    }

    @Override
    public void a() {
    }

    @Override
    public void onVideoMuteChanged(boolean mute) {
    }

    @Override
    public void onVideoComplete() {
        if (listener != null) {
            listener.onVideoComplete();
        }
        endVideo(true);
    }

    @Override
    public void onVideoPause() {
    }

    @Override
    public void onVideoResume() {
    }

    @Override
    public void onVideoEnd() {
        endVideo(false);
    }

    @Override
    public void onVideoNoSound() {
    }

    @Override
    public void d() {
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoView != null) {
            videoView.resume();
        }
    }

    @Override
    protected void onDestroy() {
        if (videoView != null) {
            videoView.release();
        }
        super.onDestroy();
    }
}
