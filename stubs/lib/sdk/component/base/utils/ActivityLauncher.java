package lib.sdk.component.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/** Stand-in for an ad service's activity starter (not part of this program; no registry serves it). */
public class ActivityLauncher {

    public interface Callback {
        void onSuccess();

        void onFail(Throwable throwable);
    }

    public static void start(Context context, Intent intent, Callback callback) {
        try {
            if (!(context instanceof Activity))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Throwable t) {
            if (callback != null)
                callback.onFail(t);
            return;
        }
        if (callback != null)
            callback.onSuccess();
    }
}
