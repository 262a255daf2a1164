/*
 * Handles the right button of the mandatory-update dialog. It reports an analytics event whose
 * name and parameter key depend on config.isEnabled, always with updateType as the value. It then
 * drops any pending download for the getUser value and ends the app.
 */
package app.settings2;

import android.view.View;

import com.galriren.AnalyticsReporter;

import download.task.DownloadTaskManager;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.util.HashMap;
import java.util.Map;

public class ExitButtonListener implements View.OnClickListener {
    public final UpdatePromptRunnable prompt;
    public final int updateType;

    public ExitButtonListener(UpdatePromptRunnable prompt, int i) {
        this.prompt = prompt;
        this.updateType = i;
    }

    @Override
    public void onClick(View view) {
        String eventName;
        Map<String, Object> hashMap;
        Integer valueOf;
        if (this.prompt.config.isEnabled()) {
            hashMap = new HashMap<>();
            valueOf = Integer.valueOf(this.updateType);
            hashMap.put(StringDecoder.decode(new byte[0], 30), valueOf);
            eventName = StringDecoder2.decode(new byte[0], 253);
        } else {
            hashMap = new HashMap<>();
            valueOf = Integer.valueOf(this.updateType);
            hashMap.put(StringDecoder.decode(new byte[0], 143), valueOf);
            eventName = StringDecoder.decode(new byte[0], 1);
        }
        AnalyticsReporter.trackEventWithParams(eventName, hashMap);
        // The manager can be null, for example before any download was started, so removal is
        // skipped in that case.
        DownloadTaskManager downloadManager = this.prompt.updateChecker.downloadManager;
        if (downloadManager != null) {
            downloadManager.removeByUrl(this.prompt.config.getUser());
        }
        this.prompt.activity.finish();
        // System.exit(0) ends the whole process right after finish, so no other activity of the
        // app is left running.
        System.exit(0);
    }
}
