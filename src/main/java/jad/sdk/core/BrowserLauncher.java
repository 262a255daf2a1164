package jad.sdk.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Opens a landing page in a browser. */
public final class BrowserLauncher {

    public static void openLink(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
