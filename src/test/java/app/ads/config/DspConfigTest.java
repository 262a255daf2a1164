package app.ads.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.host.game.GameActivity;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.sun.net.httpserver.HttpServer;
import com.xiaomi.ad.common.network.f;
import com.xiaomi.ad.common.util.a;
import com.xiaomi.ad.common.util.c_2;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

import ad.banner.ActionManager;
import ad.banner.MiMoSdkInitializer;
import ad.container.AdConfig;
import app.PersonalAdsSetting;
import app.ads.core.manager.AdManager;
import app.strings.StringDecoder;
import jad.sdk.core.LocationProvider;
import mediation.config.MediationConfigManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The mediation's start as the game starts the ads with its app id: the mediation config is fetched
 * and kept; the DSP config's cached networks start at once (a config without a bytedance key ends
 * the start: onReleased), the init config is requested with the cached md5, the answer starts the
 * others (the jad client with its key) without a second onReleased and is cached; then the
 * personalised-ads switch.
 */
@RunWith(RobolectricTestRunner.class)
public class DspConfigTest {
    private HttpServer server;
    private final AtomicReference<String> requestBody = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = exchange.getRequestBody().readAllBytes();
            if (exchange.getRequestURI().getPath().endsWith("initconfig")) {
                requestBody.set(URLDecoder.decode(new String(body, StandardCharsets.UTF_8), "UTF-8"));
            }
            byte[] out = "{\"md5\":\"m2\",\"bytedance\":\"tt-key\",\"tencent\":\"gdt-key\",\"jingdong\":\"jad-key\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            OutputStream os = exchange.getResponseBody();
            os.write(out);
            os.close();
        });
        server.start();
        f.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        AdConfigManager.instance = null;
        ActionManager.instance = null;
        MiMoSdkInitializer.instance = null;
        MiMoNewSdk.releases = 0;
        TTAdSdk.config = null;
        MediationConfigManager.instance = null;
        LocationProvider.appId = "";
    }

    @After
    public void tearDown() {
        server.stop(0);
        f.baseUrl = "";
        AdConfigManager.setPersonalizedAds(true);
    }

    @Test
    public void theCachedAndTheAnsweredConfigStartTheNetworksAndReleaseOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File cache = a.a(app, "mi_mediation_sdk_files", "dspapi_config.json");
        try (FileOutputStream out = new FileOutputStream(cache)) {
            out.write("{\"md5\":\"m1\",\"tencent\":\"cached-key\"}".getBytes(StandardCharsets.UTF_8));
        }
        AdManager.obtain().applicationOnCreate(app);
        AdManager.obtain().init();
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        AdConfig config = new AdConfig();
        config.values = new HashMap<>();
        config.values.put(StringDecoder.decode(new byte[]{}, 11), "app-1");

        game.ads.loadAdSource(config);
        for (int i = 0; i < 200 && (TTAdSdk.config == null || MediationConfigManager.getInstance().getConfig() == null); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        c_2.f.submit(() -> { }).get();

        assertEquals(1, MiMoNewSdk.releases);
        assertTrue(requestBody.get().contains("ai=app-1"));
        assertTrue(requestBody.get().contains("comd5=m1"));
        assertEquals("cached-key", GDTAdSdk.appId);
        assertEquals("tt-key", TTAdSdk.config.appId);
        assertEquals("jad-key", LocationProvider.getAppId());
        assertTrue(new String(Files.readAllBytes(cache.toPath()), StandardCharsets.UTF_8).contains("m2"));
        assertEquals("m2", MediationConfigManager.getInstance().getConfig().md5);

        AdConfigManager.setPersonalizedAds(false);
        assertEquals(1, GlobalSetting.personalizedState);
        assertFalse(PersonalAdsSetting.personalizedEnabled);
        assertTrue(TTAdSdk.config.data.contains("0}"));
    }
}
