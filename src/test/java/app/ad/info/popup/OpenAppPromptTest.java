package app.ad.info.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.activate.ActivatePopupStyleType;
import com.miui.zeus.mimo.sdk.activate.view.ActivatePopupStyleViewA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ads.shared.util.CurrentActivity;
import app.ad.info.AdInfoModel;
import app.util.SdkContext;

/** The "open the app" prompt of style A, as PopupManager shows it for an installed app. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OpenAppPromptTest {

    @Test
    public void promptOffersToOpenTheAppAndClosesAfterItsExposedTime() {
        SdkContext.appContext = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CurrentActivity.getInstance().setActivity(activity);
        AdInfoModel task = new AdInfoModel();
        task.setPackageName("com.example.game");
        task.setPopExposedTime("3");
        final List<String> calls = new ArrayList<>();

        PopupListener prompt = ActivatePopupStyleType.typeOf(task.getPopStyle()).create();
        prompt.show(task, new PopupListener.ButtonListener() {
            public void onOpenClick(View view) { calls.add("open"); }
            public void onCancelClick(View view) { calls.add("cancel"); }
            public void onShow() { calls.add("show"); }
            public void onDismiss() { calls.add("dismiss"); }
        });
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ViewGroup content = dialog.findViewById(android.R.id.content);
        ((ActivatePopupStyleViewA) content.getChildAt(0)).openButton.performClick();
        assertEquals(Arrays.asList("show", "open"), calls);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse("closed after its 3 s", dialog.isShowing());
        assertEquals(Arrays.asList("show", "open", "dismiss"), calls);
    }
}
