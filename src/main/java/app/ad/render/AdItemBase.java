/*
 * Base holder for an ad's rendered content and its AdInfo, with two render paths and a teardown.
 * Each render path first hands control to a caller-supplied RenderCallback or LayoutCallback.
 * Then, if the AdInfo's view id is not -1, it tracks one event chosen by isVideo and calls report.
 * release detaches and unbinds the AdInfo, recycles the icon bitmap and nulls most other
 * references, so the object should not be rendered or read through its lists after that. The
 * fields are public, and subclasses such as AdCreative write them directly.
 */
package app.ad.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.util.Logger;
import ad.container.AdInfo;
import app.strings.AdLogger;
import app.strings.StringDecoder2;

import java.util.ArrayList;
import java.util.List;

public class AdItemBase {
    public View contentView;
    public String attached;
    public String bindAdItem;
    public AdInfo info;
    public Bitmap binder, getAdType;
    public String description;
    public String adHolder;
    public String adInfo;
    public String imageUrl;
    public List<String> cover = new ArrayList<>();
    public AdExtra addContent;
    public Object payload;
    public LayoutCallback layoutAd;
    public AdMarker marker;
    public RenderCallback renderCallback;
    public VideoAdListener videoAdListener;

    public AdItemBase(Context context, AdInfo info){
        this.info = info;
    }

    public AdItemBase(){

    }

    /**
     * Calls detach on the AdInfo at the start and unbind at the end, with the field clearing in
     * between.
     */
    public void release(){
        if (info != null){
            this.info.detach();
        }
        Logger.log(AdLogger.decode(new byte[]{}, 17), AdLogger.decode(new byte[]{}, 117));
        // Recycles the icon bitmap only if it is still live, then drops the reference so getIcon
        // returns null.
        if (binder != null && !binder.isRecycled()){
            binder.recycle();
        }
        binder = null;
        getAdType = null;
        if (payload != null){
            payload = null;
        }
        // After this, getTags returns null, so the list accessors and AdCreative's list setters
        // must not be used after release.
        if (cover != null){
            cover.clear();
            cover = null;
        }
        if (addContent != null){
            addContent = null;
        }
        if (layoutAd != null){
            layoutAd = null;
        }
        if (marker != null){
            marker = null;
        }
        if (videoAdListener != null){
            videoAdListener = null;
        }
        // release never nulls info, so getAdInfo still returns it afterward, and this unbind
        // follows the detach done at the start.
        if (info != null){
            info.unbind();
        }
        if (contentView != null){
            contentView = null;
        }
    }

    // Getters
    public View getContentView() { return contentView; }
    public String getPackageName() { return attached; }
    public String getDeeplink() { return bindAdItem; }
    public AdInfo getAdInfo() { return info; }
    public Bitmap getIcon() { return binder; }
    public Bitmap getCover() { return getAdType; }
    public String getTitle() { return adHolder; }
    public String getDescription() { return description; }
    public String getClickUrl() { return adInfo; }
    public String getImageUrl() {  return imageUrl; }
    public List<String> getTags() { return cover;
    }

    // Setters
    public void setIcon(Bitmap bitmap) { this.binder = bitmap; }
    public void setAdMarker(AdMarker marker) {
       this. marker = marker;
    }

    // Tracks an event and reports through the ad info unless its view id is -1.
    public void renderWithCallback(AdViewBinder viewBinder, List<View> clickViews, FrameLayout.LayoutParams params) {
        // The callback runs before tracking, so the event is still tracked and reported when no
        // callback is set.
        if (renderCallback!=null) {
            renderCallback.render(viewBinder,clickViews, params);
        }
        // A view id of -1 skips both tracking and reporting. Any other id, including 0, reports.
        if (info!=null && info.getViewId()!=-1){
            // Exactly one trackEvent call, whose event pair depends on whether the ad is a video,
            // comes before report.
            if (info.isVideo()){
                info.trackEvent(StringDecoder2.decode(new byte[]{}, 250), StringDecoder2.decode(new byte[]{}, 30));
            }else {
                info.trackEvent(StringDecoder2.decode(new byte[]{}, 248), StringDecoder2.decode(new byte[]{}, 208));
            }
            info.report();
        }
    }


    /**
     * Follows the same flow as renderWithCallback, but passes the ViewGroup to the LayoutCallback
     * and tracks its own pair of event strings.
     */
    public void renderAdInGroup(ViewGroup group, List<View> clickViews, FrameLayout.LayoutParams params) {
        if (layoutAd!=null) {
            layoutAd.layout(group,clickViews, params);
        }
        if (info!=null && info.getViewId()!=-1){
            if (info.isVideo()){
                info.trackEvent(AdLogger.decode(new byte[]{}, 26), StringDecoder2.decode(new byte[]{}, 196));
            }else {
                info.trackEvent(StringDecoder2.decode(new byte[]{}, 232), AdLogger.decode(new byte[]{}, 43));
            }
            info.report();
        }
    }

    public void renderAdWithParams(ViewGroup group, List<View> clickViews, ViewGroup.LayoutParams params) {
        // The cast throws ClassCastException unless params is a FrameLayout.LayoutParams or a
        // subclass of it. A null value passes through.
        renderAdInGroup(group, clickViews, (FrameLayout.LayoutParams) params);
    }

    /**
     * Callbacks for the stages of video playback. AdCreative exposes the stored listener through
     * getVideoAdListener.
     */
    public interface VideoAdListener{
        void onVideoAdComplete();
        void onVideoAdPaused();
        void onVideoAdStartPlay();
        void onVideoAdContinuePlay();
        void onVideoLoad();
        void onVideoError(int code, String msg);
    }


    public interface AdExtra { }
    public interface RenderCallback{
        void render(AdViewBinder viewBinder, List<View> clickViews, FrameLayout.LayoutParams params);
    }
    public interface LayoutCallback{
        void layout(ViewGroup group, List<View> clickViews, FrameLayout.LayoutParams params);
    }

    public interface AdMarker {}

}
