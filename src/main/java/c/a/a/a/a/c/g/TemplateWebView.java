package c.a.a.a.a.c.g;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.miui.zeus.mimo.sdk.view.TouchRecorder;

import app.analytics.AdEventInfo;
import app.template.ad.TemplateAdRenderer;

/**
 * The H5 template ad's view: a page made from the ad's HTML template. The page calls back through
 * the script object {@value #BRIDGE} (onClick with the clicked area, onClose, onPrivacy,
 * onPermission); the calls go to the listener on the main thread.
 */
public class TemplateWebView extends WebView {

    public static final String BRIDGE = "mimoTemplate";

    public TemplateAdRenderer.TemplateAdCallback callback;
    public final TouchRecorder recorder = new TouchRecorder();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public TemplateWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Bridge(), BRIDGE);
    }

    public void setTemplateUIControllerAdListener(TemplateAdRenderer.TemplateAdCallback callback) {
        this.callback = callback;
    }

    /** Shows the template's HTML. */
    public void loadTemplate(String html) {
        loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

    public AdEventInfo getViewEventInfo() {
        return recorder.getInfo();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        recorder.record(event);
        return super.dispatchTouchEvent(event);
    }

    /** What the page's script calls. */
    public class Bridge {
        @JavascriptInterface
        public void onClick(final String area) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onClick(area);
                    }
                }
            });
        }

        @JavascriptInterface
        public void onClose() {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onClose();
                    }
                }
            });
        }

        @JavascriptInterface
        public void onPrivacy() {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onPrivacy();
                    }
                }
            });
        }

        @JavascriptInterface
        public void onPermission() {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onPermission();
                    }
                }
            });
        }
    }
}
