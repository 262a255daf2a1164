package device.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.device.DeviceInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.location.util.AppContext;
import app.location.util.OaidUtil;
import app.ouid.client.OuidClient;
import app.ouid.provider.OuidHelper;
import app.ouid.sdk.OuidSdk;
import datastore.prefs.CacheStore;
import datastore.prefs.SpUtils;
import jad.sdk.core.LocationProvider;
import jad.sdk.core.base.AdConfigBase;
import jad.sdk.core.config.SdkConfig;
import jad.sdk.core.http.NetworkUtil;

/** The device facts the ad requests and reports carry: OAID, root mark, network type, OUID. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceIdsTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        SpUtils.instances.clear();
        CacheStore.Holder.instance = new CacheStore();
        LocationProvider.sdkConfig = null;
        OuidClient.OuidState.initialized = false;
    }

    @After
    public void tearDown() {
        LocationProvider.sdkConfig = null;
        SdkConfig.ROOT_OVERRIDE = false;
        SdkConfig.ROOT_OVERRIDE_VALUE = 0;
    }

    @Test
    public void oaidFromTheHostConfigIsKeptForWhenTheConfigIsGone() {
        assertEquals("", OaidUtil.getOaid());
        LocationProvider.sdkConfig = new AdConfigBase() {
            @Override
            public String getRequestUrl() {
                return "oaid-1";
            }

            @Override
            public boolean isDebugMode() {
                return false;
            }
        };
        assertEquals("oaid-1", OaidUtil.getOaid());
        LocationProvider.sdkConfig = null;
        assertEquals("oaid-1", OaidUtil.getOaid());
    }

    @Test
    public void riskFlagFollowsTheRootCheckAndItsOverride() {
        assertEquals(1, DeviceInfo.getRiskFlag());
        SdkConfig.ROOT_OVERRIDE = true;
        SdkConfig.ROOT_OVERRIDE_VALUE = 1;
        assertEquals(0, DeviceInfo.getRiskFlag());
    }

    @Test
    public void networkTypeOfflineWifiAndMobile() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(NetworkUtil.NetworkType.NONE.getValue(), NetworkUtil.getNetworkType(app));
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(NetworkUtil.NetworkType.WIFI.getValue(), NetworkUtil.getNetworkType(app));
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        assertEquals(NetworkUtil.NetworkType.MOBILE_4G.getValue(), NetworkUtil.getNetworkType(app));
    }

    @Test
    public void ouidNeedsInitFirst() {
        try {
            OuidSdk.getOuid(app);
            fail();
        } catch (RuntimeException expected) {
        }
        OuidSdk.init(app);
        assertEquals(OuidHelper.isSupported(app), OuidSdk.isSupported());
    }
}
