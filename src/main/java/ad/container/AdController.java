package ad.container;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.ad.render.AdCreative;
import app.ad.render.AdItemBase;
import app.ads.core.manager.AdManager;
import app.util.Logger;
import ads.nativead.manager.NativeAdManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * The ad container: the ad records by id, their creatives and view callbacks, and the named
 * containers (overlays on the current Activity) the ad views go into.
 */
public class AdController {
    private static final String TAG = AdController.class.getSimpleName();
    public static AdController instance;

    public Application application;
    public WeakReference<Activity> currentActivity = new WeakReference<>(null);
    public final HashMap<String, FrameLayout> containers = new HashMap<>();
    public final HashMap<Integer, AdInfo> ads = new HashMap<>();
    public final HashMap<Integer, NativeAdCallback> callbacks = new HashMap<>();
    /** Picks and shows the native view of the records no handler takes. */
    public final NativeAdManager nativeAdManager = new NativeAdManager();

    public static synchronized AdController getInstance() {
        if (instance == null) {
            instance = new AdController();
        }
        return instance;
    }

    public static AdController getInstance3() {
        return getInstance();
    }

    // ==================== lifecycle ====================

    public void applicationAttachBaseContext(Application application, Context context) {
        this.application = application;
    }

    public void applicationOnCreate(Application application) {
        this.application = application;
    }

    public void activityOnCreate(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    public void activityOnResume(Activity activity) {
        if (currentActivity.get() != activity) {
            // the containers belong to the Activity they were added to
            containers.clear();
        }
        currentActivity = new WeakReference<>(activity);
    }

    public void activityOnPause(Activity activity) {
    }

    public void activityOnDestroy(Activity activity) {
        if (currentActivity.get() == activity) {
            containers.clear();
            currentActivity = new WeakReference<>(null);
        }
    }

    public Application getApplication() {
        return application != null ? application : AdManager.obtain().getApplication();
    }

    public Activity getCurrentActivity() {
        Activity activity = currentActivity.get();
        return activity != null ? activity : AdManager.obtain().getTopActivity();
    }

    // ==================== containers ====================

    /** The named container on the current Activity, added on first use; null without an Activity. */
    public FrameLayout getContainer(String name) {
        FrameLayout container = containers.get(name);
        if (container != null) {
            return container;
        }
        Activity activity = getCurrentActivity();
        if (activity == null) {
            Logger.w(TAG, "no activity for container " + name);
            return null;
        }
        container = new FrameLayout(activity);
        activity.addContentView(container, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        containers.put(name, container);
        return container;
    }

    public void addViewToContainer(View view, String name) {
        FrameLayout container = getContainer(name);
        if (container == null || view == null) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
    }

    public void dismissAd(String name) {
        FrameLayout container = containers.get(name);
        if (container != null) {
            container.removeAllViews();
        }
    }

    // ==================== ad records ====================

    public void register(AdInfo info) {
        if (info != null) {
            ads.put(info.getId(), info);
        }
    }

    public AdInfo getAdItem(int id) {
        return ads.get(id);
    }

    /** The record an ad id stands for: a JSON ad item is parsed and kept, else a kept record is looked up. */
    public AdInfo parseAdItem(String adId) {
        AdInfo info = AdInfo.fromJson(adId);
        if (info != null) {
            register(info);
            return info;
        }
        return findAd(adId);
    }

    public AdInfo findAd(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        for (AdInfo info : ads.values()) {
            if (key.equals(info.getKey()) || key.equals(info.getAdId())) {
                return info;
            }
        }
        return null;
    }

    public AdItemBase createAdSession(AdInfo info) {
        if (info == null) {
            return null;
        }
        register(info);
        if (info.getCreative() == null) {
            info.creative = new AdCreative(getApplication(), info);
        }
        return info.getCreative();
    }

    public AdItemBase resolveItem(AdInfo info) {
        return createAdSession(info);
    }

    public AdItemBase buildAdSessionFromId(String key) {
        return createAdSession(findAd(key));
    }

    /** Where the ad's view goes: the callback it was shown with, else the named container here. */
    public NativeAdCallback createNativeCallback(AdInfo info) {
        NativeAdCallback callback = info != null ? callbacks.get(info.getId()) : null;
        if (callback != null) {
            return callback;
        }
        return new NativeAdCallback() {
            @Override
            public Activity getActivity() {
                return getCurrentActivity();
            }

            @Override
            public void onViewReady(View view, String containerName) {
                addViewToContainer(view, containerName);
            }
        };
    }

    /** Hands the record to the handler registered for it in the per-ad registry. */
    public void showAdItem(AdInfo info, AdItemBase item) {
        if (info == null) {
            return;
        }
        register(info);
        if (item instanceof AdCreative && info.getCreative() == null) {
            info.creative = (AdCreative) item;
        }
        ad.container.AdManager.getDefault().showAd(info);
        if (ad.container.AdManager.getDefault().findHandler(info) == null) {
            nativeAdManager.dispatchNativeAd(info, callbacks.get(info.getId()));
        }
    }

    public void showCachedAd(AdItemBase item, NativeAdCallback callback) {
        if (item == null || item.getAdInfo() == null) {
            return;
        }
        AdInfo info = item.getAdInfo();
        if (callback != null) {
            callbacks.put(info.getId(), callback);
        }
        showAdItem(info, item);
    }

    /** Takes a kept record down: its handler is told and the record is hidden; false when it is not kept. */
    public boolean checkAdValid(AdInfo info) {
        if (info == null || ads.get(info.getId()) == null) {
            return false;
        }
        ad.container.AdManager.getDefault().destroyAd(info);
        callbacks.remove(info.getId());
        nativeAdManager.closeNativeAdById(info.getId());
        info.hide();
        return true;
    }
}
