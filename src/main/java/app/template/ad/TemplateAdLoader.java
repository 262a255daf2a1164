/*
 * Loads one template ad for a slot and renders it on request. loadAd stores the load listener,
 * wraps the slot id in a DownloadInfo whose task is a result callback, and hands it to
 * DefaultLoader. The callback sends failures to handleError and the first returned ad through
 * sendDspWeight, then onAdInfoReady, which caches it in adInfo. renderAd passes that cached adInfo
 * to the renderer, so it belongs after onAdLoaded, and destroy releases the renderer.
 */
package app.template.ad;

import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.TemplateAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import ad.request.AdResponseListener;
import net.zendezo.info.DownloadInfo;
import net.rentarex.loader.DefaultLoader;
import app.util.Logger;
import model.error.AdError;
import app.strings.StringCipher;
import app.strings.StringDecoder;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;

public class TemplateAdLoader {

    /**
     * Set only by onAdInfoReady, so it stays null until a load succeeds, and renderAd passes it on
     * as is.
     */
    public BaseAdInfo adInfo;
    /**
     * Replaced on each loadAd call and read by every callback of that load.
     */
    public TemplateAd.TemplateAdLoadListener listener;
    public TemplateAdRenderer renderer = new TemplateAdRenderer();

    /**
     * Only the renderer is released; adInfo and listener keep their values.
     */
    public void destroy() {
        Logger.debug(StringDecoder.decode(new byte[]{}, 1), StringCipher.decode(new byte[]{}, 226));
        if (renderer != null) {
            renderer.release();
        }
    }

    /**
     * The request is described entirely by the DownloadInfo fields: slotId goes in url, and status
     * and filePath are fixed values.
     */
    public void loadAd(String slotId, TemplateAd.TemplateAdLoadListener listener) {
        Logger.debug(StringCipher.decode(new byte[]{}, 3), StringDecoder.decode(new byte[]{}, 81));
        this.listener = listener;
        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.status = 1;
        downloadInfo.url = slotId;
        downloadInfo.filePath = String.valueOf(0);
        downloadInfo.task = new AdResponseListener() {
            @Override
            public void onPrepared(AdError adError) {
                String string = StringDecoder.decode(new byte[]{}, 94) + adError.getErrorCode();
                Logger.info(StringDecoder.decode(new byte[]{}, 224), string);
                handleError(adError);
            }

            @Override
            public void onAdsLoaded(List<BaseAdInfo> baseAdInfoList) {
                // A null or empty list and a null first element both map to ERROR_2001, so the
                // listener sees a single code for a load with no usable ad.
                if (baseAdInfoList == null || baseAdInfoList.size() <= 0) {
                    handleError(new AdError(MimoAdError.ERROR_2001));
                    return;
                }
                // Only the first ad is used; any further entries are ignored.
                BaseAdInfo ad = baseAdInfoList.get(0);
                if (ad == null) {
                    handleError(new AdError(MimoAdError.ERROR_2001));
                } else {
                    Logger.debug(StringCipher.decode(new byte[]{}, 158), StringDecoder.decode(new byte[]{}, 173));
                    // Weights are delivered before onAdLoaded fires, so the listener already holds
                    // them when told the ad is ready.
                    sendDspWeight(ad);
                    onAdInfoReady(ad);
                }
            }
        };
        DefaultLoader.getInstance().load(downloadInfo);
    }

    public final void onAdInfoReady(BaseAdInfo ad) {
        Logger.debug(StringDecoder.decode(new byte[]{}, 203), StringDecoder.decode(new byte[]{}, 247));
        adInfo = ad;
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    public void renderAd(ViewGroup container, TemplateAd.TemplateAdInteractionListener interactionListener) {
        Logger.debug(StringDecoder.decode(new byte[]{}, 27), StringCipher.decode(new byte[]{}, 106));
        renderer.render(adInfo, container, interactionListener);
    }

    /**
     * With no weights it returns without touching the listener. Any exception in the reflective
     * call is logged and swallowed, so loading still completes through onAdInfoReady.
     */
    public final void sendDspWeight(BaseAdInfo ad) {
        if (ad.getDspWeight() == null) {
            Logger.debug(StringCipher.decode(new byte[]{}, 237), StringDecoder.decode(new byte[]{}, 179));
            return;
        }
        // Hands the DSP weights to the load listener via reflection when its class matches
        try {
            // The call happens only when the listener's class description contains the given text;
            // otherwise nothing is sent.
            if (listener.getClass().toString().contains(StringCipher.decode(new byte[]{}, 35))) {
                Class<?> cls = Class.forName(StringCipher.decode(new byte[]{}, 171));
                Method method = cls.getMethod(StringDecoder.decode(new byte[]{}, 244), JSONArray.class);
                method.setAccessible(true);
                method.invoke(listener, ad.getDspWeight());
            }
        } catch (Exception e) {
            Logger.debugWithThrowable(StringCipher.decode(new byte[]{}, 112), StringDecoder.decode(new byte[]{}, 43), e);
        }
    }

    /**
     * The same code and message are logged, then passed to onAdLoadFailed; with no listener set
     * the error is only logged.
     */
    public final void handleError(AdError error) {
        String string1 = StringCipher.decode(new byte[]{}, 81) + error.getErrorCode()
                + StringDecoder.decode(new byte[]{}, 100) + error.getErrorMessage();
        Logger.info(StringDecoder.decode(new byte[]{}, 224), string1);
        if (listener != null) {
            listener.onAdLoadFailed(error.getErrorCode(),
                    error.getErrorMessage());
        }
    }
}
