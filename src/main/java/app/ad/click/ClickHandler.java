package app.ad.click;

import android.content.Context;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.analytics.BannerAdLoader;

/**
 * {@link AdClickHandler} under the name and member names the ad renderers use.
 */
public class ClickHandler<T extends BaseAdInfo> extends AdClickHandler<T> {

    public ClickHandler(Context context, BannerAdLoader<T> reporter) {
        super(context, reporter);
    }

    public boolean isClickAllowed(T adInfo, ClickAreaType clickAreaType) {
        return checkClickEnabled(adInfo, clickAreaType);
    }

    public boolean isClickable(T adInfo, ClickAreaType clickAreaType) {
        return checkClickEnabled(adInfo, clickAreaType);
    }

    public boolean canHandleClick(T adInfo, ClickAreaType clickAreaType) {
        return checkClickEnabled(adInfo, clickAreaType);
    }

    public boolean canClick(T adInfo, ClickAreaType clickAreaType) {
        return checkClickEnabled(adInfo, clickAreaType);
    }

    public void recordClick(T adInfo, ClickAreaType clickAreaType) {
        onAdClick(adInfo, clickAreaType);
    }

    public void handleClick(T adInfo, ClickAreaType clickAreaType) {
        onAdClick(adInfo, clickAreaType);
    }

    public void performClick(T adInfo, ClickAreaType clickAreaType) {
        onAdClick(adInfo, clickAreaType);
    }

    public void clear() {
        unregisterReceivers();
    }

    public void release() {
        unregisterReceivers();
    }
}
