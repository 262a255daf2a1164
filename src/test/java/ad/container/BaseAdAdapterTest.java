package ad.container;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.sdk.ad.agent.BannerAgent;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The adapter contract: a load is routed to the agent of its ad type; a configured load delay
 * holds the load back once. The hidden ad-type names all read as "", so a record without a type
 * takes the first (banner) branch.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseAdAdapterTest {

    static class Adapter extends BaseAdAdapter {
        @Override
        public String getName() {
            return "test";
        }

        @Override
        public void checkAD(AdInfo adInfo) {
        }
    }

    static class Banner extends BannerAgent {
        int loads;

        @Override
        public void loadBanner(AdInfo adInfo) {
            loads++;
        }

        @Override
        public void showBanner(AdInfo adInfo, NativeAdCallback callback) {
        }

        @Override
        public void closeBanner(AdInfo adInfo) {
        }

        @Override
        public void clearTimeOutAd(String adKey) {
        }
    }

    @Test
    public void aLoadGoesToTheAgentOfItsType() {
        Adapter adapter = new Adapter();
        Banner banner = new Banner();
        adapter.baseBannerAgent = banner;

        adapter.loadAD(new AdInfo());

        assertEquals(1, banner.loads);
    }

    @Test
    public void aLoadDelayHoldsTheLoadBackOnceAndThenDeliversIt() {
        Adapter adapter = new Adapter();
        Banner banner = new Banner();
        adapter.baseBannerAgent = banner;
        adapter.setDelayLoadAdTime(2);

        adapter.loadAD(new AdInfo());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(0, banner.loads);

        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
        assertEquals(1, banner.loads);
    }
}
