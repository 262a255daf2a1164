/*
 * Runnable base class: run calls the subclass's execute and catches any Throwable. It logs the
 * error under the tag with a message formatted from taskName, so no exception escapes to the
 * executing thread.
 */
package task.background;

import app.util.Logger;
import app.util.StringUtils;

import app.strings.StringDecoder2;

public abstract class NamedTask implements Runnable {
    public String tag;
    public String taskName;
    public boolean silent;

    public abstract void execute() throws Exception;

    public NamedTask(String tag, String taskName) {
        this(tag, taskName, false);
    }

    public NamedTask(String tag, String taskName, boolean silent) {
        // A null tag or task name is passed through StringUtils.emptyIfNull before being stored.
        this.tag = StringUtils.emptyIfNull(tag);
        this.taskName = StringUtils.emptyIfNull(taskName);
        this.silent = silent;
    }

    /**
     * run is final, so subclasses put their work in execute and always get the error logging.
     */
    @Override
    public final void run() {
        try {
            execute();
        } catch (Throwable throwable) {
            Logger.errorWithThrowable(tag, String.format(StringDecoder2.decode(new byte[0], 204), new Object[]{taskName}), throwable);
        }
    }
}
