package sdk.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import com.host.game.GameActivity;
import com.pelnefen.ui.AgreementActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowProcess;

import java.security.Permission;
import java.time.Duration;

import ad.container.AdController;
import app.ad.info.PackageInstalledReceiver;
import app.ads.core.manager.SdkBootstrap;
import app.consent.ConsentChecker;
import app.init.tasks.DebugToggleTask;
import app.util.SdkContext;

/** The start as the manifest's Application and launcher run it: the consent gate, the SDK's init, the game. */
@RunWith(RobolectricTestRunner.class)
public class LaunchGateTest {

    private SplashLauncher launcher;
    private ConsentChecker consent;

    @Before
    public void launch() {
        // the SDK's start is once a process: each test starts it anew on its own Application
        Application app = RuntimeEnvironment.getApplication();
        SdkBootstrap.baseContextAttached = false;
        SdkBootstrap.applicationCreated = false;
        SdkBootstrap.initialized = false;
        SdkContext.appContext = null;
        SdkBootstrap.attachBaseContext(app, app.getBaseContext());
        SdkBootstrap.onApplicationCreate(app);
        launcher = Robolectric.buildActivity(SplashLauncher.class).setup().get();
        settle();
        consent = ConsentChecker.get(launcher);
    }

    @Test
    public void acceptingTheAgreementStartsTheSdkAndOpensTheGame() {
        assertEquals(AgreementActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(SdkBootstrap.initialized);

        accept();

        assertEquals(GameActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(launcher.isFinishing());
        assertTrue(SdkBootstrap.initialized);
        assertTrue(consent.isAccepted());
    }

    @Test
    public void decliningWhileTheUpdateStateIsUnknownQuits() {
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            consent.clearConsent();
            consent.pending.release();
            fail("the app went on");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
        assertTrue(launcher.isFinishing());
        assertFalse(SdkBootstrap.initialized);
    }

    @Test
    public void theSdkStartRunsTheInitTasks() throws InterruptedException {
        accept();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        long until = System.currentTimeMillis() + 5000;
        while (!(registered(app, PackageInstalledReceiver.class) && registered(app, DebugToggleTask.DebugReceiver.class))
                && System.currentTimeMillis() < until) {
            Thread.sleep(20);
        }
        assertTrue(registered(app, PackageInstalledReceiver.class));
        assertTrue(registered(app, DebugToggleTask.DebugReceiver.class));
        assertSame(RuntimeEnvironment.getApplication(), SdkContext.getApplication());
    }

    @Test
    public void anActivityEventReachesTheAdsThroughTheServiceRegistry() {
        accept();
        Activity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        assertSame(game, AdController.getInstance3().getCurrentActivity());
    }

    @Test
    public void aScreenClosedBeforeTheSdkStartIsNotReplayedToTheAds() {
        Activity closed = Robolectric.buildActivity(Activity.class).setup().pause().stop().destroy().get();
        accept();
        assertNotSame(closed, AdController.getInstance3().getCurrentActivity());
    }

    @Test
    public void theGamesBackKeyAsksTheChannelsExit() {
        accept();
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        game.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertFalse(game.isFinishing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        game.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    private void accept() {
        // what the agreement screen's "agree" does
        consent.accept();
        consent.pending.flush();
        settle();
    }

    private Intent nextStarted() {
        return shadowOf(launcher).getNextStartedActivity();
    }

    private static boolean registered(ShadowApplication app, Class<? extends BroadcastReceiver> type) {
        for (ShadowApplication.Wrapper wrapper : app.getRegisteredReceivers()) {
            if (type.isInstance(wrapper.getBroadcastReceiver())) {
                return true;
            }
        }
        return false;
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
