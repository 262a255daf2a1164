package ad.reward.video;

import android.graphics.Bitmap;

import com.miui.zeus.mimo.sdk.RewardVideoAd;

import java.util.HashMap;
import java.util.Map;

/**
 * What a reward video ad's screen needs besides the ad itself, by ad id: the host's interaction
 * listener and the video's end frame.
 */
public class AdDataProvider {

    public static final AdDataProvider instance = new AdDataProvider();

    public final Map<Long, RewardVideoAd.RewardVideoInteractionListener> listeners = new HashMap<>();
    public final Map<Long, Bitmap> videoFrames = new HashMap<>();

    public static AdDataProvider getInstance() {
        return instance;
    }

    public synchronized void setVideoFrame(long id, Bitmap frame) {
        videoFrames.put(id, frame);
    }

    public synchronized Bitmap getVideoFrame(long id) {
        return videoFrames.get(id);
    }

    public synchronized void setInteractionListener(long id, RewardVideoAd.RewardVideoInteractionListener listener) {
        listeners.put(id, listener);
    }

    public synchronized RewardVideoAd.RewardVideoInteractionListener getInteractionListener(long id) {
        return listeners.get(id);
    }

    public synchronized void releaseAd(long id) {
        listeners.remove(id);
        videoFrames.remove(id);
    }
}
