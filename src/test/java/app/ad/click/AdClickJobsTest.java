package app.ad.click;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import ad.download.cache.DownloadTask;
import ad.download.cache.DownloaderCache;
import ads.shared.util.AdInfoCache;
import app.ad.info.PopupManager;
import app.analytics.BannerAdLoader;
import app.util.SdkContext;

/** A click on a shown ad, through the renderers' ClickHandler. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdClickJobsTest {

    private Application app;
    private final List<AdEvent> events = Collections.synchronizedList(new ArrayList<AdEvent>());
    private ClickHandler<BaseAdInfo> handler;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SdkContext.appContext = app;
        DownloaderCache.INSTANCE = null;
        handler = new ClickHandler<>(app, new BannerAdLoader<BaseAdInfo>(app, "test") {
            @Override
            public void track(AdEvent event, BaseAdInfo adInfo) {
                events.add(event);
            }
        });
    }

    private static BaseAdInfo ad(String json) {
        return GsonHolder.getInstance().fromJson(json, BaseAdInfo.class);
    }

    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private Intent nextStarted() throws Exception {
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        return started[0];
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        boolean met = condition.call();
        for (int i = 0; i < 500 && !met; i++) {
            Thread.sleep(20);
            met = condition.call();
        }
        assertTrue("timed out", met);
    }

    @Test
    public void deepLinkOfAnInstalledAppOpensIt() throws Exception {
        install("com.example.game");
        BaseAdInfo ad = ad("{\"id\":1,\"packageName\":\"com.example.game\","
                + "\"actionUrl\":\"http://127.0.0.1:9/game.apk\",\"deeplink\":\"game://open/level1\"}");

        assertTrue(handler.isClickAllowed(ad, ClickAreaType.TYPE_BUTTON));
        handler.performClick(ad, ClickAreaType.TYPE_BUTTON);

        Intent opened = nextStarted();
        assertEquals("game://open/level1", opened.getDataString());
        assertEquals("com.example.game", opened.getPackage());
        waitFor(() -> events.contains(AdEvent.APP_LAUNCH_SUCCESS_DEEPLINK));
    }

    /**
     * The download stops where its task asks the system for the DownloadManager under a hidden
     * name, so the test gives the task's own notices of what the manager's observer reports.
     */
    @Test
    public void downloadAdReportsItsDownloadAndStartsTheInstall() throws Exception {
        File apk = new File(app.getFilesDir(), "game.apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(new byte[]{'P', 'K', 3, 4, 0, 0});
        }
        final BaseAdInfo ad = ad("{\"id\":2,\"packageName\":\"com.example.absent\",\"actionUrl\":\"http://127.0.0.1:9/game.apk\"}");

        handler.handleClick(ad, ClickAreaType.TYPE_PICTURE);
        waitFor(() -> DownloaderCache.getInstance().handlers.get(ad) != null);
        DownloadTask task = (DownloadTask) DownloaderCache.getInstance().handlers.get(ad);
        assertNotNull("the install is awaited", handler.installReceiver);

        task.notifyStart();
        task.notifyProgress(50);
        task.notifyComplete(apk.getPath());
        Intent installer = nextStarted();
        assertEquals(apk.getPath(), installer.getData().getPath());
        task.notifyError();

        assertEquals(Arrays.asList(AdEvent.APP_START_DOWNLOAD, AdEvent.APP_DOWNLOAD_SUCCESS, AdEvent.APP_INSTALL_START,
                AdEvent.APP_DOWNLOAD_FAIL), events);
        assertTrue(PopupManager.getInstance().removePackage("com.example.absent").getDownloadStartTime() > 0);
    }

    @Test
    public void landingPageAdOpensTheWebViewActivity() throws Exception {
        BaseAdInfo ad = ad("{\"id\":3,\"landingPageUrl\":\"http://127.0.0.1:9/page.html\"}");

        handler.recordClick(ad, ClickAreaType.TYPE_SUMMARY);

        Intent page = nextStarted();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertSame(ad, AdInfoCache.getInfo(3));
        assertEquals(Collections.singletonList(AdEvent.APP_H5_LAUNCH_START), events);
    }

    /**
     * A download ad with a float card hands the download to the store and listens to its status
     * broadcasts; each status (by its code) becomes the click's event.
     */
    @Test
    public void storeDownloadStatusesBecomeTheClickEvents() throws Exception {
        BaseAdInfo ad = ad("{\"id\":4,\"packageName\":\"com.example.store\",\"actionUrl\":\"http://127.0.0.1:9/s.apk\","
                + "\"floatCardData\":\"http://127.0.0.1:9/card\",\"landingPageUrl\":\"http://127.0.0.1:9/page.html\"}");
        handler.handleClick(ad, ClickAreaType.TYPE_BUTTON);
        nextStarted();
        events.clear();

        handler.downloadReceiver.notifyDownloadFailed(); // 1: started
        handler.downloadReceiver.notifyStatus(40);        // 5/-2: progress
        handler.downloadReceiver.notifyInstalled();       // 2: downloaded
        handler.downloadReceiver.notifyStart();           // 3: installing
        handler.downloadReceiver.notifyError(7);          // -3: install failed
        handler.downloadReceiver.notifyProgress(5);       // -2: download failed
        handler.downloadReceiver.notifyFinish();          // -8: cancelled

        assertEquals(Arrays.asList(AdEvent.APP_START_DOWNLOAD, AdEvent.APP_DOWNLOAD_SUCCESS, AdEvent.APP_INSTALL_START,
                AdEvent.APP_INSTALL_FAIL, AdEvent.APP_DOWNLOAD_FAIL, AdEvent.APP_DOWNLOAD_CANCEL), events);
        handler.release();
        assertNull(handler.downloadReceiver);
    }

    @Test
    public void deepLinkNoAppOpensFallsBackToTheLandingPageAndARepeatedClickIsIgnored() throws Exception {
        shadowOf(app).checkActivities(true);
        BaseAdInfo ad = ad("{\"id\":5,\"deeplink\":\"nothing://here\",\"landingPageUrl\":\"http://127.0.0.1:9/page.html\"}");

        handler.performClick(ad, ClickAreaType.TYPE_OTHER);
        handler.performClick(ad, ClickAreaType.TYPE_OTHER);

        assertEquals(WebViewActivity.class.getName(), nextStarted().getComponent().getClassName());
        Thread.sleep(300);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(Collections.singletonList(AdEvent.APP_H5_LAUNCH_START), events);
    }
}
