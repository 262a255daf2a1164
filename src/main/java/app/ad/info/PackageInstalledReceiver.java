/*
 * Reacts to a package broadcast: takes the package name from the data URI, takes the matching
 * pending ad out of PopupManager, and queues a popup task stamped with the current time only if
 * the ad's download started no more than TIMEOUT earlier.
 */
package app.ad.info;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.util.Logger;
import app.util.TimeUtils;
import app.strings.StringDecoder2;

public class PackageInstalledReceiver extends BroadcastReceiver {

    public static final long TIMEOUT = TimeUtils.HOUR_MS;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        Uri uri = intent.getData();
        if (uri == null) {
            return;
        }

        // For a package: URI, the scheme-specific part is the bare package name.
        String appPackageName = uri.getSchemeSpecificPart();

        if (!TextUtils.isEmpty(appPackageName)) {
            Logger.info(StringDecoder2.decode(new byte[]{}, 180), appPackageName);

            BaseAdInfo adInfo = PopupManager.getInstance().removePackage(appPackageName);
            if (adInfo == null) {
                return;
            }

            long installTime = System.currentTimeMillis();

            // A stale ad is dropped for good, because removePackage has already taken it out of
            // the manager.
            if (installTime - adInfo.getDownloadStartTime() > TIMEOUT) {
                return;
            }

            PopupManager.getInstance().addTask(adInfo, installTime);
        }
    }
}
