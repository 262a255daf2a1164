package app.settings2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.ss.dbyly.mi.R;

import app.banner.config.BannerConfig;
import app.config2.AdPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * The app's update prompt: no update shows nothing; an optional update (2) offers install or
 * skip, and install installs the update when it is downloaded already. (A download is handed to
 * DownloadTaskManager, which stops at a hidden string when it makes the file name.)
 */
@RunWith(RobolectricTestRunner.class)
public class UpdatePromptTest {

    private static ServerConfig config() {
        ServerConfig config = new ServerConfig(null);
        config.user = "http://127.0.0.1/update.apk";
        return config;
    }

    @Test
    public void noUpdateShowsNothingAndAnOptionalOneCanBeSkipped() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BannerConfig.getInstance().setUpdateDone(false);
        new UpdatePromptRunnable(new UpdateChecker(new UpdateChecker.UpdateInfo("0", "")), true, activity, config()).run();
        assertEquals(null, ShadowDialog.getLatestDialog());
        assertTrue(BannerConfig.getInstance().updateDone);

        BannerConfig.getInstance().setUpdateDone(false);
        new UpdatePromptRunnable(new UpdateChecker(new UpdateChecker.UpdateInfo("2", "fixes")), true, activity, config()).run();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.findViewById(R.id.tv_right_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prompt.isShowing());
        assertTrue(BannerConfig.getInstance().updateDone);
    }

    @Test
    public void installingAnOptionalUpdateAlreadyDownloadedInstallsTheFile() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File apk = File.createTempFile("update", ".apk");
        AdPrefs.putString("", "http://127.0.0.1/update.apk", apk.getPath());
        UpdateChecker checker = new UpdateChecker(new UpdateChecker.UpdateInfo("2", "fixes"));
        new UpdatePromptRunnable(checker, true, activity, config()).run();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_left_btn).performClick();
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertTrue(install.getData().getPath().endsWith(apk.getName()));
        assertEquals(null, checker.downloadManager);
    }
}
