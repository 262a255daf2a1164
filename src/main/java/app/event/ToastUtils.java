/*
 * Shows msg as a short-duration Android toast for the given context.
 */
package app.event;

import android.content.Context;
import android.widget.Toast;

/**
 * @Description: Toast 应用使用
 */
public class ToastUtils {

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
