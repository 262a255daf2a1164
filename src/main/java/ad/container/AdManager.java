/*
 * Singleton registry that routes ad lifecycle events to listeners. LoadCallback entries are keyed
 * by the AdInfo key, while AdHandler entries can be registered by integer id or by key, and
 * findHandler chooses between them. Each dispatch method looks up its listener and does nothing
 * when none is found; destroyAd also drops an id-registered handler after notifying it.
 */
package ad.container;

import android.text.TextUtils;

import app.event.singleton.Singleton;
import app.util.Logger;
import app.ad.render.AdItemBase;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.util.HashMap;

//广告管理
public class AdManager extends Singleton {

    /**
     * Returns the shared instance kept by Singleton; the cast holds because the lookup is made
     * with AdManager.class.
     */
    public static AdManager getDefault() {
        return (AdManager) Singleton.getInstance(AdManager.class);
    }

    public interface AdHandler {
        void onComplete(AdInfo info);
        void onResult(AdInfo info, NativeAdData adData);
        void onLoad(AdInfo info);
        void onDismiss(AdInfo info);
        void onShow(AdInfo info);
    }

    public interface LoadCallback {
        void onLoadResult(AdInfo info, NativeAdData data);
        void onRemove(AdInfo info);
        void onKeyDone();
    }
    public final HashMap<String, LoadCallback> loadCallbacks = new HashMap<>();
    public final HashMap<String, AdHandler> handlersByKey = new HashMap<>();
    public final HashMap<Integer, AdHandler> handlersById = new HashMap<>();

    /**
     * Returns null for a null info or an empty key, so the dispatch methods that use it skip
     * unkeyed ads.
     */
    public final LoadCallback findCallback(AdInfo info) {
        return (info == null || TextUtils.isEmpty(info.getKey())) ? null
                : loadCallbacks.get(info.getKey());
    }
    /**
     * Only the id map is cleaned; a handler registered under the ad's key stays, so findHandler
     * can still reach it later through the key fallback.
     */
    public final void removeHandlerById(AdInfo info) {
        if (info != null && handlersById.size() > 0) handlersById.remove(Integer.valueOf(info.getId()));
    }
    public void notifyLoadResult(AdInfo info, NativeAdData data) {
        LoadCallback cb = findCallback(info);
        if (cb != null) cb.onLoadResult(info, data);
    }
    public void dispatchDismiss(AdInfo info) {
        LoadCallback cb = findCallback(info);
        if (cb != null) cb.onRemove(info);
    }
    /**
     * Looks up by the raw key with no empty check, unlike findCallback.
     */
    public void dispatchCancel(String key) {
        LoadCallback cb = loadCallbacks.get(key);
        if (cb != null) cb.onKeyDone();
    }

    // Handlers registered by id take precedence over those registered by key
    public final AdHandler findHandler(AdInfo info) {
        if (info == null) return null;
        if (handlersById.size() > 0 && handlersById.containsKey(info.getId())) {
            return handlersById.get(info.getId());
        }
        // Example: an info with id 5 and key "a" gets the handler stored under 5 if there is one,
        // otherwise the handler stored under "a", or null.
        if (handlersByKey.size() > 0 && !TextUtils.isEmpty(info.getKey())) {
            return handlersByKey.get(info.getKey());
        }
        return null;
    }

    /**
     * Delegates to AdController; this class keeps no record of the returned item.
     */
    public AdItemBase findAdInfo(String key) { return AdController.getInstance3().buildAdSessionFromId(key); }
    public void dispatchComplete(AdInfo info) { AdHandler h = findHandler(info); if (h != null) h.onComplete(info); }
    public void dispatchLoad(AdInfo info) { AdHandler h = findHandler(info); if (h != null) h.onLoad(info); }
    public void dispatchResult(AdInfo info, NativeAdData data) { AdHandler h = findHandler(info); if (h != null) h.onResult(info, data); }
    public void showAd(AdInfo info) {
        AdHandler h = findHandler(info);
        Logger.debug(StringDecoder2.decode(new byte[]{}, 208), StringDecoder2.decode(new byte[]{}, 203));
        if (h != null) {
            Logger.debug(StringDecoder.decode(new byte[]{}, 24), StringDecoder.decode(new byte[]{}, 51));
            h.onShow(info);
        }
    }
    public void destroyAd(AdInfo info) {
        Logger.debug(StringDecoder2.decode(new byte[]{}, 124), StringDecoder.decode(new byte[]{}, 159) + handlersByKey.size());
        AdHandler h = findHandler(info);
        if (h != null) {
            Logger.debug(StringDecoder2.decode(new byte[]{}, 27), StringDecoder.decode(new byte[]{}, 128));
            h.onDismiss(info);
            removeHandlerById(info);
        }
    }
}
