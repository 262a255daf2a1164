package download.task;

/**
 * A download's progress, posted on the event bus by {@link DownloadWorker}: the percent done,
 * 100 when the file is complete, -1 when the download failed.
 */
public class ProgressEvent {

    public final long id;
    public final int progress;

    public ProgressEvent(long id, int progress) {
        this.id = id;
        this.progress = progress;
    }

    public long getId() {
        return id;
    }
}
