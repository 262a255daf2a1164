package app.cache.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ss.dbyly.mi.R;

import app.config2.AdPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The real-name notice: closing it records that the player has seen it. */
@RunWith(RobolectricTestRunner.class)
public class RealNameAuthDialogTest {

    @Test
    public void closingTheNoticeRecordsItAndDismissesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RealNameAuthDialog dialog = new RealNameAuthDialog(activity, android.R.style.Theme_Dialog);
        dialog.show();
        dialog.findViewById(R.id.l0b).performClick();
        assertTrue(AdPrefs.getBoolean("healthFlag", "isHealthFlag"));
        assertFalse(dialog.isShowing());
    }
}
