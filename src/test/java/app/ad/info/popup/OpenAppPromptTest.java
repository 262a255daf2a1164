package app.ad.info.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.miui.zeus.mimo.sdk.activate.ActivatePopupStyleType;
import com.miui.zeus.mimo.sdk.activate.view.ActivatePopupStyleViewA;

import org.junit.Before;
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

import ads.shared.util.VisibilityNotifier;
import app.ad.info.AdInfoModel;
import app.init.tasks.AppInitTask;
import app.util.SdkContext;

/**
 * The "open the app" prompt as PopupManager shows it for an installed app, over the activity that
 * the SDK's activity tracker (registered at start by AppInitTask) sees on top.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OpenAppPromptTest {

    private Activity activity;
    private final List<String> calls = new ArrayList<>();
    private final PopupListener.ButtonListener buttons = new PopupListener.ButtonListener() {
        public void onOpenClick(View view) { calls.add("open"); }
        public void onCancelClick(View view) { calls.add("cancel"); }
        public void onShow() { calls.add("show"); }
        public void onDismiss() { calls.add("dismiss"); }
    };

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        SdkContext.appContext = app;
        new AppInitTask().init(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void promptOffersToOpenTheAppAndClosesAfterItsExposedTime() {
        AdInfoModel task = new AdInfoModel();
        task.setPackageName("com.example.game");
        task.setPopExposedTime("3");

        PopupListener prompt = ActivatePopupStyleType.typeOf(task.getPopStyle()).create();
        prompt.show(task, buttons);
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

    /**
     * Style B stands in an overlay window at the bottom of the activity. The window looks the window
     * service up by a hidden name and finds none, so nothing shows; the test hands it the activity's
     * window manager. Going to the background takes the prompt away: the tracker's own notice stops at
     * the activity service's hidden name, so the test gives the notifier's notice.
     */
    @Test
    public void floatingPromptStandsAtTheBottomUntilTheAppGoesToTheBackground() {
        AdInfoModel task = new AdInfoModel();
        task.setPopStyle("popup_b");
        task.setIconUrl("http://127.0.0.1:9/icon.png");

        ImagePopup prompt = (ImagePopup) ActivatePopupStyleType.typeOf(task.getPopStyle()).create();
        prompt.show(task, buttons);
        assertFalse(prompt.controller.attached);
        prompt.controller.windowManager = activity.getWindowManager();
        prompt.controller.show();
        shadowOf(Looper.getMainLooper()).idle();

        ActivatePopupStyleViewA content = (ActivatePopupStyleViewA) prompt.controller.anchorView;
        assertTrue(content.isAttachedToWindow());
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) content.getLayoutParams();
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, params.gravity);
        content.openButton.performClick();

        VisibilityNotifier.getInstance().notifyVisibility(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(content.isAttachedToWindow());
        assertEquals(Arrays.asList("show", "open", "dismiss"), calls);
    }
}
