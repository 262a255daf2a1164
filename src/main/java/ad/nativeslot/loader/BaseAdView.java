package ad.nativeslot.loader;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import ads.jad.cache.AdData;
import app.location.util.JsonUtil;
import app.location.util.LinkUtils;
import jad.sdk.core.macro.ReplacementSource;
import jad.sdk.core.model.AdItem;
import jad.sdk.core.model.JadImage;
import jad.sdk.core.model.JadResponse;

/** What the express ads (banner, interstitial) share: their bid reply and its first creative. */
public class BaseAdView {
    public JadResponse bidResponse;
    public final ReplacementSource replacementSource = new ReplacementSource();

    public BaseAdView(JadResponse response) {
        this.bidResponse = response;
    }

    public AdItem findAdItem(JadResponse response) {
        List<AdItem> items = JadResponse.getFirstAdItems(response);
        return items != null ? items.get(0) : null;
    }

    /** The creative's single image, else its image list. */
    public List<JadImage> getImages(AdItem adItem) {
        if (adItem == null) {
            return null;
        }
        if (!TextUtils.isEmpty(adItem.getImageUrl())) {
            List<JadImage> images = new ArrayList<>();
            JadImage image = new JadImage();
            image.setImageUrl(adItem.getImageUrl());
            image.setImageId("0");
            images.add(image);
            return images;
        }
        return adItem.getImageItems();
    }

    public String resolveLink(String url) {
        return LinkUtils.replaceSdkCode(url, replacementSource);
    }

    public String[] filterUrls(String[] urls) {
        return LinkUtils.replaceSdkCodes(urls, replacementSource);
    }

    /** Sent on a click. */
    public String[] getClickUrls() {
        return JadResponse.filterStringArray(findAdItem(bidResponse), replacementSource);
    }

    /** Sent on an exposure. */
    public String[] getImpressionUrls() {
        return JadResponse.toStringArray(findAdItem(bidResponse));
    }

    public String describeError(AdData adData) {
        JSONObject info = new JSONObject();
        if (adData != null) {
            JsonUtil.putSafely(info, "rid", adData.getRequestId());
            JsonUtil.putSafely(info, "pid", adData.getPlacementId());
            JsonUtil.putSafely(info, "adt", adData.getAdType() != null ? adData.getAdType().getValue() : 0);
        }
        return info.toString();
    }

    public FrameLayout createLayout(Context context) {
        FrameLayout layout = new FrameLayout(context);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }
}
