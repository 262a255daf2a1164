/*
 * Adds a view straight to its Activity's WindowManager as a non-focusable panel centred at the
 * bottom, and can remove it after a delay. create() sets the view and duration, show() attaches it
 * and, when durationMs is positive, schedules remove() on the main looper, and remove() detaches
 * it. The attached flag stops a second add or remove of the same view. When the view, its Activity
 * or the WindowManager is missing, both methods log an error and do nothing else.
 */
package ads.overlay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import app.util.ActivityUtils;
import device.info.FileUtil;
import app.util.Logger;
import app.util.SdkContext;
import app.strings.StringDecoder;
import app.strings.TextDecoder;

public class FloatingWindow {
    /**
     * Zero or negative leaves the view attached until remove() is called.
     */
    public long durationMs;
    public View anchorView;
    public boolean attached;
    /**
     * Built once per instance; show() then overwrites width, height and y on this same object.
     */
    public final WindowManager.LayoutParams layoutParams = createLayoutParams();
    /**
     * With BOTTOM gravity, y counts upward from the bottom edge, so the view sits 30dp above it.
     */
    public int yOffset = FileUtil.dpToPx(SdkContext.getApplication(), 30.0F);

    public static FloatingWindow create(final View anchorView, long durationMs) {
        FloatingWindow floatingWindow = new FloatingWindow();
        floatingWindow.anchorView = anchorView;
        floatingWindow.durationMs = durationMs;
        return floatingWindow;
    }

    public WindowManager windowManager;

    /**
     * Cached from the first Activity passed in; later calls reuse it even for a different
     * Activity.
     */
    public final WindowManager getWindowManager(Activity activity) {
        if (windowManager == null) {
            windowManager = (WindowManager) activity.getSystemService(TextDecoder.decode(new byte[]{}, 188));
        }
        return windowManager;
    }

    public void remove() {
        String tag, error;
        if (anchorView == null) {
            tag = StringDecoder.decode(new byte[]{}, 115);
            error = TextDecoder.decode(new byte[]{}, 150);
        } else {
            Activity activity = ActivityUtils.findActivity(anchorView);
            // A finished or destroyed Activity's window is not touched; only an error is logged.
            if (activity == null || ActivityUtils.isActivityGone(activity)) {
                tag = StringDecoder.decode(new byte[]{}, 157);
                error = StringDecoder.decode(new byte[]{}, 111);
            }
            else {
                WindowManager windowManager = getWindowManager(activity);
                if (windowManager != null) {
                    if (attached) {
                        try {
                            windowManager.removeView(anchorView);
                            // Left true when removeView throws, so a later remove() tries again.
                            attached = false;
                        } catch (Exception e) {
                            Logger.errorWithThrowable(StringDecoder.decode(new byte[]{}, 58), TextDecoder.decode(new byte[]{}, 118), e);
                        }
                    }
                    // Returns without logging, whether or not the view was attached.
                    return;
                }
                tag = TextDecoder.decode(new byte[]{}, 212);
                error = StringDecoder.decode(new byte[]{}, 156);
            }
        }
        Logger.error(tag, error);
    }

    public WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // NOT_FOCUSABLE keeps key input with the Activity, and NOT_TOUCH_MODAL lets touches
        // outside the view reach the windows behind it.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR;
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        // The value of PixelFormat.TRANSLUCENT, so the window can have a transparent background.
        params.format = -3;
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        return params;
    }

    public void show() {
        String tag, error;
        if (anchorView == null) {
            tag = TextDecoder.decode(new byte[]{}, 164);
            error = TextDecoder.decode(new byte[]{}, 54);
        } else {
            Activity activity = ActivityUtils.findActivity(anchorView);
            if (activity == null || ActivityUtils.isActivityGone(activity)) {
                tag = TextDecoder.decode(new byte[]{}, 150);
                error = StringDecoder.decode(new byte[]{}, 242);
            }
            else {
                WindowManager windowManager = getWindowManager(activity);
                if (windowManager != null) {
                    if (!attached) {
                        try {
                            ViewGroup.LayoutParams layoutParamsOld = anchorView.getLayoutParams();
                            // A view with a fixed size keeps it; without layout params the window
                            // wraps its content.
                            if (layoutParamsOld != null) {
                                layoutParams.width = layoutParamsOld.width;
                                layoutParams.height = layoutParamsOld.height;
                            }

                            layoutParams.y = yOffset;
                            windowManager.addView(anchorView, layoutParams);
                            attached = true;
                        } catch (Exception e) {
                            Logger.errorWithThrowable(TextDecoder.decode(new byte[]{}, 78), TextDecoder.decode(new byte[]{}, 115), e);
                        }
                    }

                    // Runs even when the view was already attached, so each show() call posts its
                    // own remove(); a remove after detaching finds attached false and does
                    // nothing.
                    if (durationMs > 0) {
                        // Main looper so remove() touches the window on the UI thread whatever
                        // thread show() ran on.
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                remove();
                            }
                        }, durationMs);
                    }
                    return;
                }
                tag = StringDecoder.decode(new byte[]{}, 128);
                error = TextDecoder.decode(new byte[]{}, 97);
            }
        }
        Logger.error(tag, error);
    }
}
