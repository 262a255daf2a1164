package com.xiaomi.ad.mediation.feedad;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdImage;
import com.xiaomi.ad.mediation.MMAdResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Stand-in for the mediation SDK's loaded feed ad: its texts and image URLs come from the
 * response; the app renders it and registers its views, whose clicks the ad reports.
 */
public class MMFeedAd {
    public interface FeedAdInteractionListener {
        void onAdShown(MMFeedAd ad);

        void onAdClicked(MMFeedAd ad);

        void onAdError(MMFeedAd ad, MMAdError error);
    }

    private final MMAdResponse response;
    public boolean destroyed;

    MMFeedAd(MMAdResponse response) {
        this.response = response;
    }

    public String getTitle() { return response.text("title"); }
    public String getDescription() { return response.text("description"); }
    public String getCTAText() { return response.text("cta"); }
    public String getBrand() { return response.text("brand"); }
    public Bitmap getAdLogo() { return null; }

    public MMAdImage getIcon() {
        return new MMAdImage(response.text("icon"));
    }

    public List<MMAdImage> getImageList() {
        List<MMAdImage> images = new ArrayList<>();
        JSONArray array = response.json.optJSONArray("images");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                images.add(new MMAdImage(array.optString(i)));
            }
        }
        return images;
    }

    /** The response carries no video, so there is no video view. */
    public View getVideoView(Context context) {
        return null;
    }

    public void registerView(Context context, ViewGroup container, List<View> clickViews,
                             final FeedAdInteractionListener listener) {
        final MMFeedAd ad = this;
        if (destroyed || container == null) {
            listener.onAdError(this, new MMAdError(MMAdError.SHOW_NO_ACTIVITY, "no container"));
            return;
        }
        if (clickViews != null) {
            for (View view : clickViews) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAdClicked(ad);
                    }
                });
            }
        }
        listener.onAdShown(this);
    }

    public void destroy() {
        destroyed = true;
    }
}
