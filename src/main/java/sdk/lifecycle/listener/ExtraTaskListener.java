/*
 * Reports a task's start with a context and id, its finish with a boolean and id, and numbered
 * task events.
 */
package sdk.lifecycle.listener;

import android.content.Context;

import sdk.lifecycle.base.BaseMarkerFour;

public interface ExtraTaskListener {
    void onStartTask(Context context, String taskId);
    void onFinishTask(boolean cid, String taskId);
    void onTaskEvent(int event, BaseMarkerFour task);
}
