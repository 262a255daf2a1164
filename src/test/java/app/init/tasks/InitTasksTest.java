package app.init.tasks;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.ad.info.AdInstallStore;
import app.ad.info.PackageInstalledReceiver;
import app.ad.info.PopupManager;
import app.cache.disk.CacheManager;
import app.util.SdkContext;
import app.util.TimeUtils;
import market.sdk.util.AppContext;

@RunWith(RobolectricTestRunner.class)
public class InitTasksTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SdkContext.appContext = null;
        CacheManager.instance = null;
        AppContext.sContext = null;
        AdInstallStore.storage = null;
    }

    private static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
    }

    private static BaseAdInfo installAd(final String pkg, final long downloadStart) {
        final BaseAdInfo.Parameters popParams = new BaseAdInfo.Parameters();
        return new BaseAdInfo() {
            @Override
            public String getPackageName() {
                return pkg;
            }

            @Override
            public long getDownloadStartTime() {
                return downloadStart;
            }

            @Override
            public boolean isPopupActivate() {
                return true;
            }

            @Override
            public Parameters getParameters() {
                return popParams;
            }
        };
    }

    /**
     * The queue runs up to the store: its records and their count are kept under hidden keys, here
     * one name, so the worker cannot read the records back. The prompt is OpenAppPromptTest's.
     */
    @Test
    public void packageAddedQueuesAPopupOnlyForAnAdDownloadedWithinAnHour() throws Exception {
        SdkContext.init(app);
        PopupManager popups = PopupManager.getInstance();
        long now = System.currentTimeMillis();
        popups.registerPackage(installAd("com.example.old", now - 2L * TimeUtils.HOUR_MS));
        popups.registerPackage(installAd("com.example.fresh", now));
        PackageInstalledReceiver receiver = new PackageInstalledReceiver();

        receiver.onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.other")));
        receiver.onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.old")));
        assertNull(popups.removePackage("com.example.old"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Thread.sleep(300);
        assertTrue(AdInstallStore.prefs().prefs.getAll().isEmpty());

        receiver.onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.fresh")));
        assertNull("once per package: a later broadcast finds nothing", popups.removePackage("com.example.fresh"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        waitFor(() -> !AdInstallStore.prefs().prefs.getAll().isEmpty());
        assertFalse("the popup was queued", AdInstallStore.prefs().prefs.getAll().isEmpty());
    }
}
