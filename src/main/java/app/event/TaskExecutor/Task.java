/*
 * Wraps a unit of work as a Runnable whose run calls the subclass's work between optional start
 * and end notifications to the attached callback, and carries an integer priority that callers may
 * set.
 */
package app.event.TaskExecutor;

/**
 * 任务执行器.封装了Task 的任务执行,包含着任务执行开始回调和任务执行结束回调
 */
public abstract class Task implements Runnable {
    public int priority = 0;
    public TaskCallback callback;

    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * 需要子类实现的方法，具体的action执行活动
     */
    public abstract void work();

    public int getPriority() {
        return priority;
    }

    /**
     * 执行
     */
    @Override
    public void run() {
        if (callback != null) {
            callback.onTaskStart(this);
        }
        work();
        // Nothing here catches exceptions, so if work throws, the end notification is skipped.
        if (callback != null) {
            callback.onTaskEnd(this);
        }
    }

}
