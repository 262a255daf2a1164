/*
 * Drives the overlay controls of an interstitial video ad: it inflates a template layout, looks up
 * its child views, wires them to click handlers and relays playback callbacks from the video view
 * to one controls listener. Call inflate before bindAdInfo or setMuted, because both use views
 * found there and the video view only starts calling back once inflate registers this controller.
 * Progress callbacks store position and duration, which the skip check reads later. The skip
 * button and the end callback both go through handleVideoEnd, which either hides the video and
 * reports a close or reports the end and releases the player.
 */
package ad.interstitial.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import c.a.a.a.a.n.VideoAdView;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.BitmapUtil;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.video.interstitial.InterstitialVideoView;

import app.analytics.BannerAdLoader;
import app.util.ResourceLookup;
import app.util.ResolutionUtils;
import app.util.ViewUtils;
import app.util.InterstitialTemplates;
import network.query.BitmapOptions;

import app.strings.DecoderProvider;
import app.strings.StringDecoder2;

public class InterstitialVideoController implements VideoAdView.OnVideoAdListener {

    public Context context;
    public ViewGroup container;
    public View adView;
    public TextView brandView, summaryView, buttonView, adMarkView, skipView;
    public ImageView muteView, iconView, closeView;

    public InterstitialVideoView.VideoControlsListener listener;
    public BaseAdInfo adInfo;
    public BannerAdLoader<BaseAdInfo> adLoader;
    public InterstitialVideoView videoView;
    /**
     * Last reported playback position and total length in milliseconds, as the division by 1000
     * and the 5000 threshold show; position is reset to 0 on each start.
     */
    public long position, duration;

    public InterstitialVideoController(Context context, InterstitialVideoView videoView, BaseAdInfo baseAdInfo) {
        this.context = context;
        this.videoView = videoView;
        this.adInfo = baseAdInfo;
        // Used in this class only to track the SKIP event when the skip button ends the video.
        adLoader = new BannerAdLoader<BaseAdInfo>(context, DecoderProvider.decode(new byte[]{}, 122));
    }

    public void inflate(ViewGroup parent) {
        // The null check makes inflate run once; later calls keep the first views and listeners
        // and ignore the new parent.
        if (adView == null) {
            // The layout is chosen from the ad's template type.
            adView = ViewUtils.inflateInGroup(context,
                    ResolutionUtils.getPresetGroupCode(adInfo.getTemplateType()),
                    parent);
            // Most views are looked up together with a click-area type; the mute and close views
            // are looked up without one.
            container = (ViewGroup) ViewUtils.findChildWithClickArea(adView, ResourceLookup.getViewId(DecoderProvider.decode(new byte[]{}, 233)),
                    ClickAreaType.TYPE_OTHER);
            skipView = (TextView) ViewUtils.findChildWithClickArea(adView, ResourceLookup.getViewId(DecoderProvider.decode(new byte[]{}, 113)),
                    ClickAreaType.TYPE_COUNTDOWN);
            muteView = (ImageView) ViewUtils.findChildView(adView, ResourceLookup.getViewId(StringDecoder2.decode(new byte[]{}, 211)));

            brandView = (TextView) ViewUtils.findChildWithClickArea(adView, ResourceLookup.getViewId(DecoderProvider.decode(new byte[]{}, 100)),
                    ClickAreaType.TYPE_BRAND);
            summaryView = (TextView) ViewUtils.findChildWithClickArea(adView, ResourceLookup.getViewId(DecoderProvider.decode(new byte[]{}, 41)),
                    ClickAreaType.TYPE_SUMMARY);
            adMarkView = (TextView) ViewUtils.findChildWithClickArea(adView, ResourceLookup.getViewId(StringDecoder2.decode(new byte[]{}, 87)),
                    ClickAreaType.TYPE_ADMARK);
            buttonView = (TextView) ViewUtils.findChildWithClickArea(adView, ResourceLookup.getViewId(DecoderProvider.decode(new byte[]{}, 134)),
                    ClickAreaType.TYPE_BUTTON);
            iconView = (ImageView) ViewUtils.findChildWithClickArea(adView, ResourceLookup.getViewId(StringDecoder2.decode(new byte[]{}, 185)),
                    ClickAreaType.TYPE_ICON);

            closeView = (ImageView) ViewUtils.findChildView(adView, ResourceLookup.getViewId(DecoderProvider.decode(new byte[]{}, 56)));


            // The toggle reads the video view's own muted flag, not the icon's selected state, so
            // the two cannot drift apart on repeated taps.
            muteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setMuted(!videoView.muted);
                }
            });
            // The skip view also shows the countdown: it ends the video and tracks SKIP only once
            // skipping is allowed, and before that a tap counts as an ad click.
            skipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (shouldShowSkipButton()) {
                        handleVideoEnd();
                        adLoader.track(AdEvent.SKIP, adInfo);
                    } else if (listener != null) {
                        listener.onVideoAdClick(v);
                    }
                }
            });
            // Closing stops and hides the player but does not release it, unlike notifyVideoEnd.
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    videoView.stop();
                    videoView.setVisibility(View.GONE);
                    if (listener != null) {
                        listener.onVideoClosed();
                    }
                }
            });
            // Playback callbacks reach this controller only from here on, so none arrive before
            // inflate.
            videoView.setOnVideoAdListener(this);
            // These views may be absent from a template, so a null view is skipped instead of
            // failing.
            setClickListenerIfPresent(container, createClickListener());
            setClickListenerIfPresent(brandView, createClickListener());
            setClickListenerIfPresent(summaryView, createClickListener());
            setClickListenerIfPresent(adMarkView, createClickListener());
            setClickListenerIfPresent(buttonView, createClickListener());
            setClickListenerIfPresent(iconView, createClickListener());
        }
    }

    /**
     * The field is read at click time, so setListener still takes effect after inflate.
     */
    public final View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onVideoAdClick(v);
                }
            }
        };
    }

    public final void setClickListenerIfPresent(View v, View.OnClickListener listener) {
        if (v != null) {
            v.setOnClickListener(listener);
        }
    }

    public void bindAdInfo(BaseAdInfo baseAdInfo) {
        brandView.setText(baseAdInfo.getBrand());
        summaryView.setText(baseAdInfo.getSummary());
        buttonView.setText(baseAdInfo.getButtonName());
        adMarkView.setText(baseAdInfo.getAdMark());
        // Text fitting waits for layout, since the button has no measured size before then.
        ViewUtils.fitTextWhenLaidOut(buttonView);
        String iconPath = baseAdInfo.getIconLocalPath();
        // With an empty or null path the icon keeps whatever the layout shows.
        if (!TextUtils.isEmpty(iconPath)) {
            Bitmap iconBmp = BitmapFactory.decodeFile(iconPath, BitmapOptions.getOptions());
            // Corners are rounded with a 30 dp radius converted to pixels for the current screen.
            iconBmp = BitmapUtil.roundCorners(iconBmp, BitmapOptions.dpToPx(context, 30), BitmapUtil.HalfType.ALL);
            iconView.setImageBitmap(iconBmp);
        }
    }

    /**
     * True only for templates the template check rejects, with ad info present and its skip rule
     * passing; the last argument becomes true once more than 5000 ms have played, for example at
     * position 6000.
     */
    public final boolean shouldShowSkipButton() {
        return !InterstitialTemplates.isSupportedTemplate(adInfo) &&
                adInfo != null &&
                adInfo.isShowSkipButton(position, duration, 5, position > 5000);
    }

    /**
     * The listener hears of the end before the player is released; with auto-skip it then gets a
     * click with a null view, so it must accept null.
     */
    public final void notifyVideoEnd() {
        if (this.listener != null) {
            this.listener.onVideoEnd();
        }
        releaseVideo();

        if (adInfo.rewardAutoSkip() && listener != null) {
            listener.onVideoAdClick(null);
        }
    }

    public final void releaseVideo() {

        if (videoView != null) {
            // Players of supported templates are neither stopped nor released here.
            if (!InterstitialTemplates.isSupportedTemplate(adInfo)) {
                videoView.stop();
                videoView.release();
            }
        }

    }

    public final void handleVideoEnd() {
        // Skip mode 0 on a template the check rejects closes the video outright; any other case
        // takes the normal end path.
        if (BaseAdInfo.getSkipMode(adInfo, 5) == 0 && !InterstitialTemplates.isSupportedTemplate(adInfo)) {
            // close video wrapper
            if (videoView != null) {
                videoView.stop();
                videoView.setVisibility(View.GONE);
            }
            if (listener != null) {
                listener.onVideoClosed();
            }
        } else {
            notifyVideoEnd();
        }
    }

    @Override
    public void onVideoStart() {
        // Clearing position keeps the skip check from using a value left over from a previous run.
        position = 0;
        if (listener != null) {
            listener.onVideoStart();
        }
    }

    @Override
    public void onVideoProgress(int position, int duration) {
        if (InterstitialTemplates.isSupportedTemplate(adInfo)) {
            return;
        }
        this.position = position;
        this.duration = duration;
        // remaining whole seconds until the end of the video
        long remainTime = Math.round(
                (double) Math.round(
                        Math.max(duration - position, 0) / 1000d
                )
        );

        // With duration 15000 and position 3400, 11600 ms remain, 11.6 seconds rounds to 12 and
        // "12" is shown; a position past the end clamps to 0.
        String text = String.valueOf(remainTime);
        if (shouldShowSkipButton()) {
            // The suffix is added only while skipping is allowed, so the text alone marks when a
            // tap will skip.
            text = text + DecoderProvider.decode(new byte[]{}, 232);
        }
        skipView.setText(text);
    }

    @Override
    public void a() {

    }

    @Override
    public void onVideoMuteChanged(boolean mute) {
        setMuted(mute);
    }

    public void setMuted(boolean muted) {
        videoView.setMute(muted);
        // The icon is selected while sound is on, the inverse of the muted flag.
        muteView.setSelected(!muted);
    }

    @Override
    public void onVideoComplete() {
        // Completion goes straight to notifyVideoEnd and so never takes handleVideoEnd's close
        // branch, unlike onVideoEnd.
        notifyVideoEnd();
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
        handleVideoEnd();
    }

    @Override
    public void onVideoNoSound() {
        // The null check lets this run before inflate without failing.
        if (muteView != null) {
            muteView.setVisibility(View.GONE);
        }
    }

    @Override
    public void d() {

    }

    /**
     * Only one listener is kept; setting another replaces the previous one.
     */
    public void setListener(InterstitialVideoView.VideoControlsListener listener) {
        this.listener = listener;
    }
}
