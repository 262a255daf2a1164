/*
 * Provides a shared instance, created lazily, that forwards event tracking and consent results to
 * the task listener held in ServiceRegistry. When no listener is set, tracking logs and returns,
 * and a consent update does nothing.
 */
package sdk.bridge;

import android.content.Context;

import sdk.lifecycle.ServiceRegistry;
import sdk.lifecycle.base.BaseMarkerFour;
import sdk.lifecycle.listener.ExtraTaskListener;
import app.util.Logger;
import app.strings.AdLogger;
import app.strings.StringDecoder2;

/**
 *
 * SdkManager是一个单例类，将调用转发给已注册的任务监听器。
 *
 */
public class SdkManager {
    public String token;

    public int maxRetries;
    /**
     * Created by the first getInstance call and returned by every later call.
     */
    public static SdkManager instance;

    public SdkManager() {
        // 结果未使用
        StringDecoder2.decode(new byte[]{}, 16);
        maxRetries = 100;
        token = null;
    }

    public static SdkManager getInstance() {
        if (instance == null) {
            instance = new SdkManager();
        }
        return instance;
    }

    /**
     * Checks the listener it read once and uses it for onStartTask, but reads
     * ServiceRegistry.taskListener again for onTaskEvent, passing maxRetries (100 unless changed)
     * and a new empty marker.
     */
    public void trackEvent(Context context, String eid) {
        ExtraTaskListener listener = ServiceRegistry.taskListener;
        if (listener == null) {
            Logger.log(AdLogger.decode(new byte[]{}, 228), StringDecoder2.decode(new byte[]{}, 201));
            return;
        }
        listener.onStartTask(context, eid);
        ServiceRegistry.taskListener.onTaskEvent(maxRetries, new BaseMarkerFour() {});
    }

    public String getToken() {
        // 返回token
        return token;
    }

    /**
     * Returns without any effect when no listener is registered.
     */
    public void updateConsent(boolean isAuthorized, String authCode) {
        ExtraTaskListener listener = ServiceRegistry.taskListener;

        if (listener != null) {
            listener.onFinishTask(isAuthorized, authCode);
        }
    }

    public void setListener(Listener listener) {
    }

    public interface Listener {
    }
}
