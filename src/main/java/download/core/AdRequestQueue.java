package download.core;

/**
 * The last known state of one download: its status (1 started, 2 paused, 3 in progress,
 * 5 cancelled) and its progress.
 */
public class AdRequestQueue {
    public int status;
    public int progress;

    public AdRequestQueue(int status, int progress) {
        this.status = status;
        this.progress = progress;
    }
}
