/*
 * Schedules activation popups for ads whose apps are installed, showing them one at a time from a
 * single worker loop. addTask collects ads by id and restarts a 300 ms main-thread timer, so a
 * burst of calls ends in one flushTasks that hands the whole batch to AdQueue and starts the loop
 * if it is idle. The loop in runQueue polls AdQueue, spaces popups by each task's exposure
 * interval, waits for a focused activity, then posts showPopup to the main thread and waits while
 * popupShowing is set. The dialog callbacks complete the task, clear popupShowing and update
 * AdQueue's next show time.
 */
package app.ad.info;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.miui.zeus.mimo.sdk.activate.ActivatePopupStyleType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.ad.info.popup.PopupListener;
import app.intent.UrlOpener;
import ads.shared.util.CurrentActivity;
import app.util.Logger;
import app.util.SdkContext;
import app.util.ThreadPools;
import app.util.ThreadUtils;
import device.info.FileUtil;
import analytics.tracking.EventTracker;
import app.ad.sdk.core.impl.validate.AdValidator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PopupManager {

   /**
    * Maps a package name to its ad info, filled by registerPackage; a second ad for the same
    * package replaces the first, and removePackage returns the entry and drops it.
    */
   private final Map<String, BaseAdInfo> pendingByPackage = new HashMap<>();
    /**
     * Holds the ads collected by addTask since the last flush, keyed by ad id so a repeated id
     * keeps only the newest model; there is no locking around this map.
     */
    private final Map<Long, AdInfoModel> tasksById = new HashMap<>();
    /**
     * Bound to the main looper, so the CLEAR message, and with it flushTasks, is handled on the
     * main thread.
     */
    private final PopupHandler handler = new PopupHandler(Looper.getMainLooper(), this);

    private PopupListener currentDialog;
    /**
     * Set by the worker loop just before it posts showPopup and cleared only in the dialog's
     * onDismiss; while it is true the loop polls nothing and sleeps in 300 ms steps.
     */
    private boolean popupShowing;
    /**
     * True while a runQueue loop is running; a second runQueue call sees it and returns after its
     * callbacks instead of starting another loop.
     */
    private boolean looping;
    /**
     * Set by flushTasks when it reported at least one task; the loop's focus wait stops on it,
     * resets it and goes back to polling.
     */
    private boolean pendingClear;
    /**
     * Created with the SDK context when the singleton is built; trackAndOpen consults it before
     * opening a deeplink.
     */
    private AdValidator scheduler = new AdValidator(SdkContext.getContext());

    private PopupManager() {
    }

    public static PopupManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Compares class names, so any instance of the activity class the download started from
     * matches; with no current activity the answer is false.
     */
    private boolean isOnCurrentActivity(AdInfoModel task) {
        final Activity currentActivity = CurrentActivity.getInstance().getActivity();
        if (currentActivity == null) {
            return false;
        }
        return TextUtils.equals(task.getDownloadStartActivityClassName(),
                currentActivity.getClass().getName());
    }

    /**
     * Runs through runQueue so the batch is handed over on the worker thread; onStart does the
     * work and onDismissed is empty.
     */
    private void flushTasks() {
        runQueue(new PopupCallback() {
            @Override
            public void onStart() {
                // Every non-null model is collected regardless of age; expiry is checked only
                // later, in shouldShow.
                List<AdInfoModel> expiredTasks = new ArrayList<>();
                for (Map.Entry<Long, AdInfoModel> entry : tasksById.entrySet()) {
                    AdInfoModel task = entry.getValue();
                    if (task != null) {
                        expiredTasks.add(task);
                    }
                }

                tasksById.clear();
                // Raising the flag makes a loop that is waiting for focus give up its current task
                // and poll again, so the newly reported tasks are considered.
                pendingClear = !expiredTasks.isEmpty();
                AdQueue.report(expiredTasks, true);
            }

            @Override
            public void onDismissed() {
            }
        });
    }

    /**
     * Ignores null ads and ads without popup activation. Removing any pending CLEAR before sending
     * a new one debounces the flush: three calls 100 ms apart lead to one flush about 300 ms after
     * the last.
     */
    public void addTask(BaseAdInfo adInfo, long loadTime) {
        if (null == adInfo) {
            return;
        }
        if (!adInfo.isPopupActivate()) {
            return;
        }

        AdInfoModel task = AdInfoModel.fromAdInfo(adInfo, loadTime);
        tasksById.put(task.getAdId(), task);
        handler.removeMessages(OddMsg.CLEAR);
        handler.sendEmptyMessageDelayed(OddMsg.CLEAR, 300);
    }

    /**
     * Null or empty package names are not stored.
     */
    public void registerPackage(BaseAdInfo adInfo) {
        if (null == adInfo) {
            return;
        }
        final String pkgName = adInfo.getPackageName();
        if (TextUtils.isEmpty(pkgName)) {
            return;
        }
        pendingByPackage.put(pkgName, adInfo);
    }

    /**
     * Returns null when nothing is registered for the name.
     */
    public BaseAdInfo removePackage(String pkgName) {
        return pendingByPackage.remove(pkgName);
    }

    /**
     * The deeplink is opened with the package name only when the validator's isValidAd returns
     * false; any Throwable from either step is logged and swallowed, so a click cannot throw out
     * of the dialog callback.
     */
    private void trackAndOpen(AdInfoModel task) {
        try {
            final String deeplink = task.getDeeplink();
            final String pkg = task.getPackageName();
            final String validationInfo = task.getValidationInfo();
            if (!scheduler.isValidAd(validationInfo, pkg, deeplink)) {
                UrlOpener.create().open(SdkContext.getApplication(), deeplink, pkg);
            }
        } catch (Throwable e) {
            Logger.errorWithThrowable(app.strings.iiIII_2.II11I1I(new byte[]{}, 147),
                    app.strings.II11I1I.II11I1I(new byte[]{}, 20), e);
        }
    }

    /**
     * Starts the loop without callbacks; it has no effect if a loop is already running.
     */
    public void processQueue() {
        runQueue(null);
    }

    /**
     * Everything runs on ThreadPools.workerExecutor. onStart always runs first, even when a loop
     * is already active; in that case onDismissed runs at once, otherwise it runs only after
     * AdQueue reports stopped and the loop ends.
     */
    public void runQueue(final PopupCallback callback) {
        ThreadPools.workerExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onStart();
                }
                if (looping) {
                    if (callback != null) {
                        callback.onDismissed();
                    }
                    return;
                }
                looping = true;
                L:
                while (!AdQueue.isStopped()) {
                    // A shown popup holds the loop here until onDismiss clears the flag.
                    if (popupShowing) {
                        try {
                            Thread.sleep(300);
                        } catch (Exception e) {
                            Logger.error(app.strings.II11I1I.II11I1I(new byte[]{}, 218),
                                    e.getMessage());
                        }
                        continue;
                    }
                    final AdInfoModel task = AdQueue.poll();
                    // With nothing queued, AdQueue.awaitTask is called before the next poll.
                    if (task == null) {
                        AdQueue.awaitTask();
                        continue;
                    }
                    final long time = System.currentTimeMillis();
                    E:
                    if (shouldShow(task, time)) {
                        final long exposedTime = task.getPopExposedIntervalTime();
                        final long checkTime = time;
                        final long tobeShowTime = AdQueue.getLastShowTime();
                        // Spacing: with an exposure interval of 5000 ms and the last show time
                        // 2000 ms ago, the thread sleeps 3000 ms. The pre-check uses time plus the
                        // full interval, which is no earlier than the wake-up time, and a task
                        // that would be expired or uninstalled by then goes straight to complete.
                        if (checkTime - tobeShowTime < exposedTime) {
                            if (!shouldShow(task, checkTime + exposedTime)) {
                                break E;
                            }
                            try {
                                Thread.sleep(exposedTime - (checkTime - tobeShowTime));
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        // Polls every 300 ms until an activity has window focus and isPopupAllowed
                        // passes, or until a flush raises pendingClear.
                        while (!pendingClear) {
                            Activity activity = CurrentActivity.getInstance().getActivity();
                            if (activity != null && activity.hasWindowFocus() && isPopupAllowed(task)) {
                                break;
                            }
                            try {
                                Thread.sleep(300);
                            } catch (InterruptedException e) {
                                Logger.error(app.strings.iiIII_2.II11I1I(new byte[]{}, 39),
                                        e.getMessage());
                            }
                        }
                        if (pendingClear) {
                            pendingClear = false;
                            // Skipping here means this task is neither shown nor passed to
                            // AdQueue.complete.
                            continue L;
                        }
                        // Rechecked because the spacing sleep and the focus wait may have lasted
                        // long enough for the task to expire or the app to be removed.
                        if (shouldShow(task, System.currentTimeMillis())) {
                            popupShowing = true;
                            ThreadUtils.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    showPopup(task, ActivatePopupStyleType.typeOf(task.getPopStyle()), System.currentTimeMillis());
                                }
                            });
                            // The task is not completed here; onShow completes it once the dialog
                            // is actually shown.
                            continue;
                        }
                    }
                    // Reached when the task fails shouldShow at either check.
                    AdQueue.complete(task);
                }
                looping = false;
                if (callback != null) {
                    callback.onDismissed();
                }
            }
        });
    }

    /**
     * A popScene of 0 requires the current activity to be the class recorded at download start;
     * any other value allows any focused activity.
     */
    private boolean isPopupAllowed(AdInfoModel task) {
        return (task.getPopScene() != 0 || isOnCurrentActivity(task));
    }

    /**
     * True only when the task is still within its cache time at the given moment and its package
     * is installed.
     */
    private boolean shouldShow(AdInfoModel task, long time) {
        if (isExpired(task, time)) {
            return false;
        }
        if (!FileUtil.isPackageInstalled(SdkContext.getApplication(), task.getPackageName())) {
            return false;
        }
        return true;
    }

    /**
     * The bound is inclusive: a task loaded at 1000 with a cache time of 60000 counts as expired
     * from 61000 on.
     */
    private boolean isExpired(AdInfoModel task, long time) {
        return time - task.getLoadTime() >= task.getInstallCacheTime();
    }

    /**
     * Runs on the main thread. Any dialog still open is dismissed before the style's new dialog is
     * created, so the manager references at most one dialog at a time.
     */
    private void showPopup(final AdInfoModel task, final ActivatePopupStyleType style, final long time) {
        EventTracker.reportEvent(task.getUpId(), app.strings.iiIII_2.II11I1I(new byte[]{}, 58),
                isOnCurrentActivity(task)
                        ? app.strings.II11I1I.II11I1I(new byte[]{}, 40)
                        : app.strings.II11I1I.II11I1I(new byte[]{}, 167), time, "");
        dismissCurrentDialog();
        currentDialog = style.create();
        currentDialog.show(task, new PopupListener.ButtonListener() {

            @Override
            public void onShow() {
                EventTracker.reportEvent(task.getUpId(), app.strings.iiIII_2.II11I1I(new byte[]{}, 49),
                        style == ActivatePopupStyleType.POPUP_A
                                ? app.strings.iiIII_2.II11I1I(new byte[]{}, 9)
                                : app.strings.II11I1I.II11I1I(new byte[]{}, 81), time, "");
                ThreadPools.workerExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Completion and the next show time, now plus the pop exposure time, are
                        // recorded on the worker thread rather than the main thread.
                        AdQueue.complete(task);
                        AdQueue.setNextShowTime(System.currentTimeMillis() + task.getPopExposedTime());
                    }
                });
            }

            @Override
            public void onCancelClick(View v) {
                dismissCurrentDialog();
            }

            @Override
            public void onOpenClick(View v) {
                EventTracker.reportEvent(task.getUpId(), app.strings.iiIII_2.II11I1I(new byte[]{}, 92),
                        app.strings.II11I1I.II11I1I(new byte[]{}, 94), time, "");
                // The dialog is dismissed before the deeplink is opened.
                dismissCurrentDialog();
                trackAndOpen(task);
            }

            @Override
            public void onDismiss() {
                // Clearing the flag lets the worker loop resume polling; the next show time is set
                // to the moment of dismissal.
                popupShowing = false;
                currentDialog = null;
                EventTracker.reportEvent(task.getUpId(), app.strings.II11I1I.II11I1I(new byte[]{}, 68),
                        app.strings.iiIII_2.II11I1I(new byte[]{}, 225), time, "");
                ThreadPools.workerExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        AdQueue.setNextShowTime(System.currentTimeMillis());
                    }
                });
            }
        });
    }

    private void dismissCurrentDialog() {
        // Nulling the field after dismiss makes a repeated call a no-op.
        if (currentDialog != null) {
            currentDialog.dismiss();
            currentDialog = null;
        }
    }

    /**
     * Hooks around a runQueue call; both are invoked on the worker thread.
     */
    public interface PopupCallback {
        void onStart();

        void onDismissed();
    }

    /**
     * Holder idiom: the instance is built on the first getInstance call, and the JVM's class
     * initialisation ensures it is created once.
     */
    private static class InstanceHolder {
        private static final PopupManager INSTANCE = new PopupManager();

        private static PopupManager getInstance() {
            return INSTANCE;
        }
    }

    private static class OddMsg {
        /**
         * Message code posted by addTask and handled by PopupHandler.
         */
        static final int CLEAR = 1001;
    }

    private static class PopupHandler extends Handler {

        /**
         * Weak, so queued handler messages do not by themselves keep the manager reachable.
         */
        private WeakReference<PopupManager> ownerRef;

        public PopupHandler(Looper looper, PopupManager popupManager) {
            super(looper);
            ownerRef = new WeakReference<>(popupManager);
        }

        @Override
        public void handleMessage(Message msg) {
            if (ownerRef == null) {
                return;
            }

            PopupManager owner = ownerRef.get();
            if (owner == null) {
                return;
            }

            // Only CLEAR is acted on; other message codes are ignored.
            switch (msg.what) {
                case OddMsg.CLEAR:
                    owner.flushTasks();
                    break;
            }
        }
    }
}
