/*
 * Handles the right button of the optional-update dialog. It reports an analytics event whose name
 * and parameter key depend on config.isEnabled, with updateType as the value. It then removes any
 * pending download for the getUser value and closes the dialog, leaving the app running.
 */
package app.settings2;

import android.app.Dialog;
import android.view.View;

import com.galriren.AnalyticsReporter;

import download.task.DownloadTaskManager;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.util.HashMap;
import java.util.Map;

public class SkipButtonListener implements View.OnClickListener {
    public final UpdatePromptRunnable prompt;
    public final int updateType;
    public final Dialog dialog;

    public SkipButtonListener(UpdatePromptRunnable prompt, int i, Dialog dialog) {
        this.prompt = prompt;
        this.updateType = i;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        String eventName;
        Map<String, Object> hashMap;
        Integer valueOf;
        if (this.prompt.config.isEnabled()) {
            hashMap = new HashMap<>();
            valueOf = Integer.valueOf(this.updateType);
            hashMap.put(StringDecoder2.decode(new byte[0], 113), valueOf);
            eventName = StringDecoder.decode(new byte[0], 5);
        } else {
            hashMap = new HashMap<>();
            valueOf = Integer.valueOf(this.updateType);
            hashMap.put(StringDecoder.decode(new byte[0], 145), valueOf);
            eventName = StringDecoder.decode(new byte[0], 58);
        }
        AnalyticsReporter.trackEventWithParams(eventName, hashMap);
        // The manager can be null when no download was ever created, so removal is skipped then.
        DownloadTaskManager downloadManager = this.prompt.updateChecker.downloadManager;
        if (downloadManager != null) {
            downloadManager.removeByUrl(this.prompt.config.getUser());
        }
        // Dismissal triggers the dialog's dismiss listener, which calls setUpdateDone(true).
        this.dialog.dismiss();
    }
}
