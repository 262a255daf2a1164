package com.market;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.ads.core.manager.AdManager;

import java.lang.ref.WeakReference;

/**
 * Opens the app's page in an app market, or a URL in the browser, for the update prompt.
 */
public final class DeviceInfo {

    private static WeakReference<Activity> activity = new WeakReference<>(null);

    private DeviceInfo() {
    }

    public static void initialize(Activity current) {
        activity = new WeakReference<>(current);
    }

    /** Opens the package's market page; false when no market handles it. */
    public static boolean tryOpenMarket(String packageName) {
        return open(Uri.parse("market://details?id=" + packageName));
    }

    /** Opens the URL in the browser; false when nothing handles it. */
    public static boolean openUrl(String url) {
        return open(Uri.parse(url));
    }

    private static boolean open(Uri uri) {
        Context context = activity.get() != null ? activity.get() : AdManager.obtain().getContext();
        if (context == null) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
