package app.settings2;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.config2.MainThread;
import app.net.signedconfig.UpdateConfig;
import device.info.FileUtil;
import download.task.DownloadTaskManager;

import java.io.File;

/**
 * The app's own update: the prompt (UpdatePromptRunnable) for the update that the signed config
 * announces (type 0 none, 1 forced, 2 optional), then the update itself: the downloaded APK is
 * installed, else it is downloaded from the config's address.
 */
public class UpdateChecker {

    public static class UpdateInfo {
        private final String updateType;
        private final String description;

        public UpdateInfo(String updateType, String description) {
            this.updateType = updateType;
            this.description = description;
        }

        public String getUpdateType() {
            return updateType;
        }

        public String getDescription() {
            return description;
        }
    }

    public DownloadTaskManager downloadManager;
    private final UpdateInfo updateInfo;

    public UpdateChecker(UpdateInfo updateInfo) {
        this.updateInfo = updateInfo;
    }

    /** The update that the signed config announces. */
    public static UpdateChecker fromConfig() {
        UpdateConfig config = UpdateConfig.load();
        return new UpdateChecker(new UpdateInfo(String.valueOf(config.getUpdateType()), config.getMessage()));
    }

    public static UpdateInfo getUpdateInfo(UpdateChecker checker) {
        return checker.updateInfo;
    }

    public static void showUpdatePrompt(UpdateChecker checker, Activity activity, ServerConfig config, boolean promptEnabled) {
        MainThread.post(new UpdatePromptRunnable(checker, promptEnabled, activity, config));
    }

    /** The host's own prompt layout, shown as it is. */
    public static void showCustomDialog(UpdateChecker checker, Activity activity, int layoutId, ServerConfig config, int updateType) {
        Dialog dialog = new Dialog(activity);
        dialog.setCancelable(false);
        dialog.setContentView(LayoutInflater.from(activity).inflate(layoutId, null));
        dialog.show();
    }

    public void startOptionalUpdate(Activity activity, String path, ServerConfig config, TextView button, ProgressBar progressBar, int updateType) {
        update(activity, path, config);
    }

    public void startForcedUpdate(Activity activity, String path, ServerConfig config, TextView button, TextView title, ProgressBar progressBar, int updateType) {
        update(activity, path, config);
    }

    private void update(Activity activity, String path, ServerConfig config) {
        if (config.isDownloaded() && !TextUtils.isEmpty(path) && new File(path).exists()) {
            FileUtil.installApk(activity, path);
            return;
        }
        if (downloadManager == null) {
            downloadManager = DownloadTaskManager.getInstance(activity.getApplicationContext());
        }
        downloadManager.submit(new DownloadTaskManager.DownloadRequest(config.getUser()));
    }
}
