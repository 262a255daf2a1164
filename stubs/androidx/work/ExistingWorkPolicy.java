package androidx.work;

/**
 * Stand-in for WorkManager's policy for a unique work that is already queued (androidx.work,
 * served only from Google's repository). KEEP leaves the queued work and drops the new one.
 */
public enum ExistingWorkPolicy {
    KEEP
}
