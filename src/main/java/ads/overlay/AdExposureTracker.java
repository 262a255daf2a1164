/*
 * Polls a view through a Handler and reports one ad impression to AdShowListener once at least
 * half of the view's height has stayed on screen for the exposure window. The caller must post
 * run() first; each visible poll keeps firstVisibleTime at the start of the current unbroken
 * visible stretch, and a hidden poll resets it. After reporting, exposed stays true and later runs
 * return at once.
 */
package ads.overlay;

import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.view.View;

import app.util.TimeUtils;

/**
 * 广告曝光监测
 *
 */
public class AdExposureTracker implements Runnable {

    public Handler handler;
    public AdShowListener listener;
    public View view;
    /**
     * Exposure window is half of TimeUtils.SECOND_MS of continuous visibility.
     */
    public final int exposureDuration = TimeUtils.SECOND_MS / 2;

    /**
     * Zero means no visible stretch is in progress, which run() relies on to start timing.
     */
    public long firstVisibleTime = 0;
    public boolean exposed = false;

    public AdExposureTracker(Handler handler, View view, AdShowListener listener) {
        this.handler = handler;
        this.listener = listener;
        this.view = view;
    }

    public final void notifyAdShow() {
        listener.onAdShow();
    }

    /**
     * Only vertical coverage is compared: with measured height 200 and visibleRate 0.5 the visible
     * rect must be at least 100 tall; width only has to be positive.
     */
    public final boolean isVisibleEnough(View v, double visibleRate) {
        if (v == null) {
            return false;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // A detached or hidden window fails here even if getGlobalVisibleRect would still
            // report a rect.
            if (v.getWindowVisibility() != View.VISIBLE || !v.isAttachedToWindow()) {
                return false;
            }
        } else {
            if (v.getWindowVisibility() != View.VISIBLE || !isViewAttached(v)) {
                return false;
            }
        }

        Rect rect = new Rect();
        boolean visible = v.getGlobalVisibleRect(rect);
        if (!visible) {
            return false;
        }

        int w = v.getMeasuredWidth();
        int h = v.getMeasuredHeight();
        if (h <= 0 || w <= 0 || (rect.bottom - rect.top) < (h * visibleRate)) {
            return false;
        }
        return true;
    }

    public final boolean isViewAttached(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return view.isAttachedToWindow();
        }
        // Before KitKat a non-null window token is used as the attachment test.
        return view.getWindowToken() != null;
    }

    @Override
    public void run() {
        if (exposed) {
            return;
        }

        if (this.view == null) {
            firstVisibleTime = 0;
            return;
        }

        if (isVisibleEnough(this.view, 0.5)) {
            long now = System.currentTimeMillis();
            if (firstVisibleTime == 0) {
                firstVisibleTime = now;
            }
            // Elapsed time is judged by TimeUtils.exceedsLimit against the start of the current
            // stretch, not of the first ever sighting.
            if (TimeUtils.exceedsLimit(firstVisibleTime, exposureDuration)) {
                // Drops any pending post so no further polls run after the impression is reported.
                handler.removeCallbacks(this);
                exposed = true;
                notifyAdShow();
            } else {
                handler.postDelayed(this, TimeUtils.SECOND_MS / 10);
            }
        } else {
            handler.postDelayed(this, TimeUtils.SECOND_MS / 10);
            // Resetting here means short visible stretches never add up to an exposure.
            firstVisibleTime = 0;
            exposed = false;
        }
    }

    public interface AdShowListener {
        void onAdShow();
    }
}
