package app.ads.js;

import android.content.Context;
import android.webkit.WebView;

import com.miui.zeus.landingpage.sdk.js.LPJsCallee;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.ad.info.PopupManager;

/**
 * Handles download-start events from the landing page: clones the ad info, stamps the download
 * start time on the clone and hands it to the popup manager.
 */
public class AdInfoJsCallee extends LPJsCallee {

    public BaseAdInfo adInfo;

    public AdInfoJsCallee(Context appContext, WebView webView, BaseAdInfo adInfo) {
        super(appContext, webView);
        this.adInfo = adInfo;
    }

    public final BaseAdInfo cloneAdInfo(BaseAdInfo adInfo) {
        if (adInfo == null) {
            return null;
        }
        return adInfo.cloneByJson();
    }

    @Override
    public void downloadStart(String data) {
        super.downloadStart(data);
        BaseAdInfo clone = cloneAdInfo(adInfo);
        if (clone != null) {
            clone.setDownloadStartTime(System.currentTimeMillis());
        }
        PopupManager.getInstance().registerPackage(clone);
    }
}
