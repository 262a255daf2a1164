/*
 * Process-wide loader that checks network state before handing a DownloadInfo to an
 * AdRequestQueue. With no connection it reports an AdError through info.task.onPrepared and stops.
 * When neither Wi-Fi nor 4G is allowed, it only logs a warning and still enqueues.
 */
package net.rentarex.loader;

import android.content.Context;

import com.miui.zeus.mimo.sdk.utils.network.AdNetType;

import ad.request.AdRequestQueue;
import app.util.Logger;
import app.util.SdkContext;
import model.error.AdError;
import app.strings.AdLogger;
import app.strings.StringDecoder2;
import net.zendezo.info.DownloadInfo;
import network.query.NetworkUtils;

public class DefaultLoader implements Loader {
    /**
     * Created lazily by getInstance. The outer check skips the lock once the instance exists.
     */
    public static DefaultLoader instance;
    /**
     * Every DownloadInfo passed to load goes into this one queue.
     */
    public AdRequestQueue requestDelegate = new AdRequestQueue();

    public static Loader getInstance() {
        if (instance == null) {
            synchronized (DefaultLoader.class) {
                if (instance == null) {
                    instance = new DefaultLoader();
                }
            }
        }

        return instance;
    }

    @Override
    public void load(DownloadInfo info) {
        Logger.info(StringDecoder2.decode(new byte[]{}, 195), AdLogger.decode(new byte[]{}, 22));

        try {
            Context context = SdkContext.getContext();
            // 检查网络连接
            if (!NetworkUtils.checkNetState(context)) {
                Logger.error(StringDecoder2.decode(new byte[]{}, 183), StringDecoder2.decode(new byte[]{}, 32));
                AdError error = new AdError();
                error.setMessage(AdLogger.decode(new byte[]{}, 28));
                // The error goes to the task's callback, then the early return keeps the info out
                // of the queue.
                info.task.onPrepared(error);
                return;
            }

            // 检查移动网络或Wi-Fi连接
            boolean isWiFiOrCellular = NetworkUtils.isNetAllowed(context,
                    AdNetType.NETWORK_WIFI.value()) ||
                    NetworkUtils.isNetAllowed(context,
                            AdNetType.NETWORK_4G.value());
            // This is a warning only, and the info is still enqueued below.
            if (!isWiFiOrCellular) {
                Logger.warn(AdLogger.decode(new byte[]{}, 224), StringDecoder2.decode(new byte[]{}, 110));
            }
            Logger.info(StringDecoder2.decode(new byte[]{}, 213), StringDecoder2.decode(new byte[]{}, 227));
            this.requestDelegate.enqueue(info);
        } catch (Exception e) {
            // No onPrepared call happens on this path, so the caller's task gets no callback for
            // an exception.
            Logger.errorWithThrowable(StringDecoder2.decode(new byte[]{}, 199), StringDecoder2.decode(new byte[]{}, 53), e);
        }

    }
}
