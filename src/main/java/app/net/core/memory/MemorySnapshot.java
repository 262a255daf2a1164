/*
 * Records this process's memory use once, at construction, into final fields: the PSS breakdown
 * and available system memory, both multiplied by 1024 (Android reports PSS in kilobytes); Java
 * heap use and its ratio to the maximum heap; and the foreground or background state and network
 * type read from SectionRegistry.
 */
package app.net.core.memory;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.os.Process;

/**
 * Captures a memory snapshot.
 */
public final class MemorySnapshot {

    public final long totalPss;

    public final long dalvikPss;

    public final long nativePss;

    public final long otherPss;

    public final long usedHeap;

    public final float heapUsageRatio;

    public final long availableMemory;

    public final String appState;

    public final String networkType;

    /**
     * Captures a memory snapshot.
     *
     * @param context The context to use.
     */
    public MemorySnapshot(final Context context) {
        /*
        Get memory info.
         */
        Debug.MemoryInfo memInfo = null;
        // The per-pid ActivityManager query is tried first, and any failure is swallowed so the
        // snapshot is still built.
        try {
            final ActivityManager activityManager =
                    (ActivityManager) context.getSystemService(
                            Context.ACTIVITY_SERVICE);
            if (activityManager != null) {
                final int[] pids = new int[]{Process.myPid()};
                final Debug.MemoryInfo[] memInfoArray =
                        activityManager.getProcessMemoryInfo(pids);
                if (memInfoArray != null && memInfoArray.length > 0) {
                    memInfo = memInfoArray[0];
                }
            }
        } catch (Throwable ignore) {
        }
        // If that query gave nothing or threw, this process's memory is read directly through
        // Debug.
        if (memInfo == null) {
            memInfo = new Debug.MemoryInfo();
            Debug.getMemoryInfo(memInfo);
        }
        /*
        Application state.
         */
        final String appState;
        // Any state other than foreground is recorded as background.
        if (SectionRegistry.getInstance().isForeground()) {
            appState = "fg";
        } else {
            appState = "bg";
        }
        this.appState = appState;
        /*
        Fill proc info.
         */
        this.totalPss = memInfo.getTotalPss() * 1024L;
        // For example, a dalvikPss of 2048 kB is stored as 2097152.
        this.dalvikPss = memInfo.dalvikPss * 1024L;
        this.nativePss = memInfo.nativePss * 1024L;
        this.otherPss = SystemMemory.getOtherPss(memInfo) * 1024L;
        /*
        Calc heap.
         */
        final Runtime runtime = Runtime.getRuntime();
        // This is the allocated heap minus its free part, so heap not yet claimed up to maxMemory
        // is not counted.
        this.usedHeap = runtime.totalMemory() - runtime.freeMemory();
        final long maxHeap = runtime.maxMemory();
        // This guards the division: a zero maximum is reported as fully used (1.0). For example,
        // 64 MB used of a 256 MB maximum gives 0.25.
        if (maxHeap != 0) {
            this.heapUsageRatio = 1.0f * this.usedHeap / maxHeap;
        } else {
            this.heapUsageRatio = 1.0f;
        }
        /*
        System available memory.
         */
        this.availableMemory = SystemMemory.getAvailableMemory() * 1024L;
        /*
        Network type.
         */
        this.networkType =
                SectionRegistry.getInstance().getNetworkType();
    }

}
