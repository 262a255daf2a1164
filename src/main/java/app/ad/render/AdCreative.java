/*
 * Holds the display data for one ad creative, adding a logo bitmap, call-to-action text, icon URL,
 * label, and video and logo views to the fields inherited from AdItemBase. Several accessors read
 * and write inherited fields whose names differ from their own: the title is kept in adHolder, the
 * click URL in adInfo, the cover in getAdType and the deeplink in bindAdItem. Tags and image URLs
 * share the single cover list.
 */
package app.ad.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import ad.container.AdInfo;

import java.util.List;

public class AdCreative extends AdItemBase {
    public Bitmap adLogo;
    public String ctaText;
    public String iconUrl;
    public String adLabel;
    public View videoView;
    public View logoView;

    public AdCreative(Context context, AdInfo info){
        super(context,info);
    }

    public AdItemBase.VideoAdListener getVideoAdListener() {
        return videoAdListener;
    }

    public Object getPayload() {
        return payload;
    }

    public void setCover(Bitmap bitmap) {
        // Stores into the inherited getAdType field, which AdItemBase.getCover returns. release
        // drops this reference without recycling the bitmap.
        getAdType = bitmap;
    }

    public void setImageUrl(String url) {
        this.imageUrl = url;
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    public void addTags(List<String> list) {
        // Appends to the same cover list that setImageUrls replaces and getImageUrls returns, so
        // tags and image URLs are one list. After release the list is null, so it must not be
        // called then.
        cover.addAll(list);
    }

    @Override
    public String getTitle() {
        return adHolder;
    }

    public void setClickUrl(String str) {
        // The click URL lives in the inherited adInfo field and is read back by getClickUrl.
        adInfo = str;
    }

    public void setTitle(String str) {
        adHolder = str;
    }

    public void setDeeplink(String str) {
        // AdItemBase.getDeeplink reads this field.
        this.bindAdItem = str;
    }

    public void setLayoutCallback(AdItemBase.LayoutCallback layoutCallback) {
        // renderAdInGroup calls this callback before it tracks its event.
        this.layoutAd = layoutCallback;
    }

    public void setDescription(String str) {
        this.description = str;
    }

    public void setRenderCallback(AdItemBase.RenderCallback renderCallback) {
        // renderWithCallback calls this callback before it tracks its event.
        this.renderCallback = renderCallback;
    }

    @Override
    public View getContentView() {
        return contentView;
    }

    @Override
    public String getClickUrl() {
        return adInfo;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }

    @Override
    public String getDescription() {
        return description;
    }

    public void setNativeAd(Object nativeAd) {
        // Stores the object as the payload, so getPayload returns it and release drops it.
        setPayload(nativeAd);
    }

    public void setAdLogo(Bitmap logo) {
        this.adLogo = logo;
    }

    public void setCtaText(String text) {
        this.ctaText = text;
    }

    public void setIconUrl(String url) {
        this.iconUrl = url;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setAdLabel(String label) {
        this.adLabel = label;
    }

    public void setImageUrls(List<String> urls) {
        // Clearing first makes this a replace, unlike addTags, which appends. For example,
        // addTags([a]) then setImageUrls([b, c]) leaves [b, c].
        cover.clear();
        cover.addAll(urls);
    }

    public List<String> getImageUrls() {
        // Returns the live list, not a copy, and null after release.
        return cover;
    }

    public void setVideoView(View view) {
        this.videoView = view;
    }

    public View getVideoView() {
        return videoView;
    }

    public String getCtaText() {
        return ctaText;
    }

    /** The text under the title: the ad's description. */
    public String getSubtitle() {
        return description;
    }

    /** The ad's label shown in the source row. */
    public String getSourceLabel() {
        return adLabel;
    }

    public View getLogoView() {
        return logoView;
    }
}
