/*
 * Contract for opening a deep link or package that reports launch success.
 */
package app.intent;

import android.content.Context;

public interface DeepLinkOpener {
    boolean open(Context context, String str, String str2);
}
