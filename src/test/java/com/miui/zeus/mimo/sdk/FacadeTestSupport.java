package com.miui.zeus.mimo.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.ViewRootImpl;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;

import com.xiaomi.analytics.Action;
import com.xiaomi.analytics.AdAction;
import com.xiaomi.analytics.Analytics;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import ads.shared.util.AdInfoCache;
import app.cache.disk.CacheManager;
import app.util.SdkContext;

/** The ad tests' common steps: the SDK's start as the host makes it, ads from JSON, cached assets. */
public final class FacadeTestSupport {

    private FacadeTestSupport() {
    }

    /** The host's MimoSdk.init on a fresh SDK context; returns once the asset cache is up. */
    public static void initSdk(Application app) throws Exception {
        SdkContext.appContext = null;
        CacheManager.instance = null;
        AdInfoCache.entries.clear();
        MimoSdk.init(app);
        waitFor(() -> CacheManager.getInstance() != null);
    }

    public static BaseAdInfo ad(String json) {
        return GsonHolder.getInstance().fromJson(json, BaseAdInfo.class);
    }

    /**
     * Puts a picture into the asset cache under {@code url}, as a finished download would. The
     * cache's file names are made of hidden strings, so every URL reads this one entry.
     */
    public static String cache(String url) throws Exception {
        CacheManager cache = CacheManager.getInstance();
        String path = cache.cache.startEdit(url);
        try (FileOutputStream out = new FileOutputStream(path)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        cache.cache.finishEdit(url, true);
        return cache.load(url, false);
    }

    /** The events the SDK's tracker {@code name} reported for the ads of slot {@code upId}, in order. */
    public static List<String> tracked(String name, String upId) {
        List<String> events = new ArrayList<>();
        for (Action action : Analytics.getInstance(null).getTracker(name).getActions()) {
            if (action instanceof AdAction && upId.equals(((AdAction) action).getConfigKey())) {
                events.add(((AdAction) action).getEvent());
            }
        }
        return events;
    }

    /** Makes the Activity's window visible, as the system does once it is on screen. */
    public static void showWindow(Activity activity) {
        ((ViewRootImpl) activity.getWindow().getDecorView().getParent()).dispatchAppVisibility(true);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets {@code millis} pass on the wall clock (which the exposure check reads) and on the main looper. */
    public static void runFor(int millis) throws InterruptedException {
        for (int i = 0; i < millis / 100; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Runs the main looper until {@code done} holds (10 s at most). */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call() && System.currentTimeMillis() < end) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            Thread.sleep(10);
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
