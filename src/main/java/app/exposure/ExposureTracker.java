/*
 * Tracks an ad view through three stages (visible, shown, then exposed) and reports each stage to
 * an ExposureListener. bind stores the AdFlags session, listener, position and a weak view
 * reference, then calls startTracking. startTracking creates a TrackerHandler, whose messages come
 * back to onMessage as a small state machine: a first-layout check, one-second polling until the
 * view has a non-empty on-screen rect, then a timing loop that needs two passing checks one second
 * apart before onExposure. The session's expired, visible and clicked flags guard each stage, and
 * reset stops everything by dropping the listener and handler.
 */
package app.exposure;

import android.graphics.Rect;
import android.os.Message;
import android.view.View;

import jad.sdk.core.config.SdkConfig;
import app.metrics.AdResponse;
import jad.sdk.core.model.AdFlags;

import java.lang.ref.WeakReference;

/**
 * 广告元素曝光追踪工具类
 */
public class ExposureTracker implements TrackerHandler.MessageCallback{

    /**
     * Guards for each stage: expired gates onViewVisible, visible gates onViewShown, and clicked
     * is set when an exposure is reported and blocks any further report.
     */
    public AdFlags session;
    /**
     * Read while handling messages and cleared by reset; volatile makes the cleared value visible
     * across threads, and each callback site re-checks it for null.
     */
    public volatile ExposureListener listener;
    /**
     * Recreated by each startTracking and null after reset, which is why every scheduling step
     * checks it first.
     */
    public TrackerHandler mHandler;
    /**
     * The attach listener and the view it was added to are kept so that a later startTracking can
     * remove the listener from the previous view.
     */
    private View.OnAttachStateChangeListener mAttachListener;
    private WeakReference<View> mAttachViewRef;
    // 弱引用，用于绑定广告元素
    public WeakReference<View> viewRef;
    private final static int MSG_EXPOSURE_UPDATE_ON_GLOBAL_LAYOUT = 1; // 首次检查View可见状态
    private final static int MSG_EXPOSURE_UPDATE_ON_TIME_CHANGE = 2; // 每秒检查View是否显示
    private final static int MSG_EXPOSURE_START_TIMING = 3; // 等待达到曝光条件
    private final static int MSG_EXPOSURE_STOP_TIMING = 4; // 再次确认曝光并上报
    /**
     * Interval for both polling and exposure confirmation; it is also passed to onExposure as
     * delayMs.
     */
    private final static int DELAY_MS = 1000; //每秒检查一次

    // 传给 AdResponse 的位置参数
    public int position;
    /**
     * Every state first cancels all pending messages when the view is gone or not VISIBLE, so
     * tracking ends instead of polling a hidden view; a new startTracking is needed to resume.
     */
    @Override
    public void onMessage(Message msg) {
        View view = getView();
        switch (msg.what) {
            case MSG_EXPOSURE_UPDATE_ON_GLOBAL_LAYOUT:
                if (view == null || view.getVisibility() != View.VISIBLE) {
                    if (mHandler != null) {
                        mHandler.removeCallbacksAndMessages(null);
                    }
                } else if (this.listener != null && (this.session != null && !this.session.getExpired())) {
                    Rect rect = new Rect();
                    int width = 0;
                    int height = 0;
                    // An off-screen view makes this return false, so the visible size stays 0x0
                    // while the full view size is still reported.
                    if (view.getGlobalVisibleRect(rect)) {
                        width = rect.width();
                        height = rect.height();
                    }

                    final AdResponse exposureGlobalLayoutResponse = new AdResponse(position,
                            width,
                            height,
                            view.getWidth(),
                            view.getHeight());

                    listener.onViewVisible(exposureGlobalLayoutResponse);
                    // Marking the session expired means a repeat startTracking with the same
                    // session skips onViewVisible and goes straight to polling.
                    this.session.setExpired(true);
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(MSG_EXPOSURE_UPDATE_ON_TIME_CHANGE);
                    }
                } else if (mHandler != null) {
                    // With no listener or an already expired session, the visible stage is skipped
                    // but polling still starts.
                    mHandler.sendEmptyMessage(MSG_EXPOSURE_UPDATE_ON_TIME_CHANGE);
                }
                break;
            case MSG_EXPOSURE_UPDATE_ON_TIME_CHANGE:
                if (view == null || view.getVisibility() != View.VISIBLE) {
                    if (mHandler != null) {
                        mHandler.removeCallbacksAndMessages(null);
                    }
                } else if (!this.isViewShown()) {
                    if (mHandler != null) {
                        // Polls once per second until the view has a non-empty on-screen rect;
                        // this continues as long as the view stays VISIBLE but off screen.
                        mHandler.sendEmptyMessageDelayed(MSG_EXPOSURE_UPDATE_ON_TIME_CHANGE,
                                DELAY_MS);
                    }
                } else {

                    // onViewShown fires only once per session, but timing starts on every pass
                    // through this branch.
                    if (this.listener != null && (this.session != null && !this.session.getVisible())) {
                        Rect rect = new Rect();
                        view.getGlobalVisibleRect(rect);

                        final AdResponse exposureOnTimeChangeResponse = new AdResponse(position,
                                rect.width(),
                                rect.height(),
                                view.getWidth(),
                                view.getHeight());

                        listener.onViewShown(exposureOnTimeChangeResponse);
                        this.session.setVisible(true);
                    }
                    if (mHandler != null) {
                        //开始曝光计时
                        mHandler.sendEmptyMessage(MSG_EXPOSURE_START_TIMING);
                    }
                }
                break;
            case MSG_EXPOSURE_START_TIMING:
                if (view == null || view.getVisibility() != View.VISIBLE) {
                    if (mHandler != null) {
                        mHandler.removeCallbacksAndMessages(null);
                    }
                } else if (this.isExposed()) {

                    //已达到曝光条件，1秒后再次确认
                    if (mHandler != null) {
                        // A passing check only schedules a confirmation one second later; it does
                        // not report yet.
                        mHandler.sendEmptyMessageDelayed(MSG_EXPOSURE_STOP_TIMING,
                                DELAY_MS);
                    }
                } else {

                    if (mHandler != null) {
                        mHandler.sendEmptyMessageDelayed(MSG_EXPOSURE_START_TIMING,
                                DELAY_MS);
                    }
                }
                break;
            case MSG_EXPOSURE_STOP_TIMING:
                if (view == null || view.getVisibility() != View.VISIBLE) {
                    if (mHandler != null) {
                        mHandler.removeCallbacksAndMessages(null);
                    }
                } else if (this.isExposed()) {
                    // reportExposure sets this flag, so a session reported earlier is not reported
                    // again; the queue is cleared either way.
                    if (this.session != null && !this.session.getClicked()) {
                        this.reportExposure(false, SdkConfig.ExposureType.EXPOSURE_VALID.getCode());
                    }
                    if (mHandler != null) {
                        // reportExposure may already have called reset and nulled mHandler, hence
                        // the null check.
                        mHandler.removeCallbacksAndMessages(null);
                    }
                } else {

                    if (mHandler != null) {
                        // The confirmation failed, so waiting restarts. For example: exposed at
                        // t=0 but not at t=1s means the next START_TIMING check runs at t=2s, and
                        // a report then needs passes at t=2s and t=3s.
                        mHandler.sendEmptyMessageDelayed(MSG_EXPOSURE_START_TIMING,
                                DELAY_MS);
                    }
                }
                break;
        }
    }

    /**
     * @param view ad visible view
     */
    public void setView(View view) {
        // Only a weak reference is held, so the tracker does not keep the view alive; once the
        // view is collected, getView returns null and the state machine stops.
        this.viewRef = new WeakReference<>(view);
    }

    /**
     * Callbacks arrive in the order onViewVisible, onViewShown, onExposure, each at most once for
     * a given AdFlags. onExposure can also come from reportForcedExposure.
     */
    public interface ExposureListener {
        void onViewVisible(AdResponse response);

        void onViewShown(AdResponse response);

        void onExposure(long delayMs, AdResponse response, int exposureType);
    }

    /**
     * Does nothing if the view is already gone. Otherwise it cancels pending messages, detaches
     * the previous attach listener, and starts the state machine now if the view is attached, or
     * on its next attach if not.
     */
    public void startTracking() {
        final View view = this.getView();
        if (view == null) {
            return;
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        // Without this removal, a listener left on a rebound view would send a second first-layout
        // message on attach.
        View oldView = mAttachViewRef != null ? mAttachViewRef.get() : null;
        if (oldView != null && mAttachListener != null) {
            oldView.removeOnAttachStateChangeListener(mAttachListener);
        }
        // TrackerHandler binds to the calling thread's Looper, so this must run on a thread that
        // has one.
        mHandler = new TrackerHandler(this);
        mAttachViewRef = new WeakReference<>(view);
        if (view.isAttachedToWindow()) {
            mHandler.sendEmptyMessage(MSG_EXPOSURE_UPDATE_ON_GLOBAL_LAYOUT);
            // The view is already attached, so the first check is sent now; this listener only
            // removes itself when the view detaches.
            mAttachListener = new View.OnAttachStateChangeListener() {
                public void onViewAttachedToWindow(View v) {

                }
                public void onViewDetachedFromWindow(View v) {
                    if (view != null) {
                        view.removeOnAttachStateChangeListener(this);
                    }
                }
            };
            view.addOnAttachStateChangeListener(mAttachListener);
        } else {
            // The view is not yet attached, so the first-layout check waits for attach. The
            // listener removes itself on detach, so a later reattach does not restart tracking.
            mAttachListener =
                    new View.OnAttachStateChangeListener() {
                        public void onViewAttachedToWindow(View v) {
                            if (mHandler != null) {
                                mHandler.sendEmptyMessage(
                                        MSG_EXPOSURE_UPDATE_ON_GLOBAL_LAYOUT);
                            }
                        }

                        public void onViewDetachedFromWindow(View v) {
                            if (view != null) {
                                view.removeOnAttachStateChangeListener(
                                        this);
                            }
                        }
                    };
            view.addOnAttachStateChangeListener(mAttachListener);
        }
    }

    /**
     * bind view exposure track
     *
     * @param s             广告曝光状态
     * @param position      传给 AdResponse 的位置参数
     * @param v             需要追踪的广告View
     * @param l             ExposureListener
     */
    public void bind(AdFlags s,
            int position,
            View v,
            ExposureListener l) {
        this.session = s;
        this.listener = l;
        this.position = position;
        this.setView(v);
        // startTracking must come after setView, because it reads the view through getView.
        this.startTracking();
    }

    /**
     * 强制尝试上报曝光
     */
    public void reportForcedExposure() {
        // Skips the report when the session is null or already reported; reportExposure still
        // requires the view to be exposed.
        if (this.session != null && !this.session.getClicked()) {
            this.reportExposure(true, SdkConfig.ExposureType.EXPOSURE_FORCE.getCode());
        }
    }

    /**
     * Clearing the handler ends the state machine, because every scheduling step checks mHandler
     * for null first.
     */
    public final void reset() {
        this.listener = null;
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    public final boolean isViewShown() {
        View view = getView();
        if (view == null) {
            return false;
        }
        //view是否显示 且 是否存在
        Rect rect = new Rect();
        // getGlobalVisibleRect returns false when no part of the view is on screen; the empty
        // check also rejects a zero-area rect.
        return view.getGlobalVisibleRect(rect) && !rect.isEmpty();
    }

    //获取view
    public final View getView() {
        return this.viewRef != null ? this.viewRef.get() : null;
    }

    /**
     * Builds the same AdResponse as the callbacks and leaves the threshold to isVisibleEnough; an
     * off-screen view fails before that point.
     */
    public final boolean isExposed() {
        View view = getView();
        if (view == null) {
            return false;
        }

        Rect rect = new Rect();
        if (!view.getGlobalVisibleRect(rect)) {
            return false;
        }
        final AdResponse response = new AdResponse(position,
                rect.width(),
                rect.height(),
                view.getWidth(),
                view.getHeight());

        return response.isVisibleEnough();
    }

    /**
     * isExposed already requires isVisibleEnough, so even a forced report returns here when the
     * view is not sufficiently on screen.
     */
    public final void reportExposure(boolean isForce, int exposureType) {
        if (!this.isExposed()) {
            return;
        }
        View view = getView();
        if (this.listener != null && view != null) {
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            final AdResponse exposureResponse = new AdResponse(position,
                    rect.width(),
                    rect.height(),
                    view.getWidth(),
                    view.getHeight());

            if (exposureResponse.isVisibleEnough() || isForce) {
                if (this.session != null) {
                    // Set before the callback so that a listener calling reportForcedExposure from
                    // inside onExposure is not reported twice.
                    this.session.setClicked(true);
                }
                this.listener.onExposure(DELAY_MS,
                        exposureResponse,
                        exposureType);
                // After a report, tracking stops and the listener is dropped; bind must be called
                // again to track anew.
                this.reset();
            }

        }
    }
}
