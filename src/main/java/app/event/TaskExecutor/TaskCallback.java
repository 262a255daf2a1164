/*
 * Receives a Task just before its work begins and again just after it returns.
 */
package app.event.TaskExecutor;

public interface TaskCallback {
    public void onTaskStart(Task task);

    public void onTaskEnd(Task task);
}
