package app.ad.info;

import java.util.List;

/**
 * Queue of the activation popups still to show, kept in {@link AdInstallStore} so that it
 * survives a restart. {@link #poll()} looks at the eldest record; {@link #complete} removes it.
 * A worker with nothing to show waits in {@link #awaitTask()} until {@link #report} adds records,
 * and stops when its thread is interrupted.
 */
public class AdQueue {

    private static final Object LOCK = new Object();
    private static boolean reported;

    public static void report(List<AdInfoModel> list, boolean clearSameAd) {
        synchronized (LOCK) {
            AdInstallStore.save(list, clearSameAd);
            reported = true;
            LOCK.notifyAll();
        }
    }

    public static boolean isStopped() {
        return Thread.currentThread().isInterrupted();
    }

    public static AdInfoModel poll() {
        synchronized (LOCK) {
            reported = false;
            return AdInstallStore.firstValid();
        }
    }

    public static void awaitTask() {
        synchronized (LOCK) {
            try {
                while (!reported) {
                    LOCK.wait();
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public static void complete(AdInfoModel task) {
        synchronized (LOCK) {
            AdInstallStore.remove(task);
        }
    }

    public static long getLastShowTime() {
        return AdInstallStore.getTimestamp();
    }

    public static void setNextShowTime(long time) {
        AdInstallStore.saveTimestamp(time);
    }
}
