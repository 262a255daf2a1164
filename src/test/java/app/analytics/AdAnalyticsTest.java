package app.analytics;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.host.game.GameActivity;
import com.miui.zeus.mimo.sdk.FacadeTestSupport;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.ss.dbyly.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import ad.banner.controller.ViewRenderer;
import adview.ui.widget.base.core.banner.template.content.BannerContentView;

@RunWith(RobolectricTestRunner.class)
public class AdAnalyticsTest {

    // The picture banner's renderer on the game's screen: once the banner has been on screen, its
    // view, then the user's click and close, reach the vendor tracker as ad actions of the ad's slot.
    @Test
    public void bannerViewClickAndCloseReachTheVendorTracker() throws Exception {
        FacadeTestSupport.initSdk(RuntimeEnvironment.getApplication());
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        FrameLayout container = new FrameLayout(game);
        game.addContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
        FacadeTestSupport.showWindow(game);
        BaseAdInfo ad = FacadeTestSupport.ad("{\"id\":8,\"upId\":\"analytics-slot\","
                + "\"assets\":[{\"url\":\"http://127.0.0.1/a.png\",\"mimeType\":\"image/png\"}]}");
        ad.setImgLocalPath(FacadeTestSupport.cache("http://127.0.0.1/a.png"));

        ViewRenderer renderer = new ViewRenderer(game, new BannerAdLoader<BaseAdInfo>(game, "analytics"));
        renderer.loadBanner(game, ad, container, 1f, null);
        FacadeTestSupport.runFor(900);
        BannerContentView banner = (BannerContentView) container.getChildAt(0);
        banner.getBannerRoot().findViewById(R.id.mimo_banner_image).performClick();
        banner.getBannerRoot().findViewById(R.id.mimo_banner_close).performClick();

        assertEquals(Arrays.asList("VIEW", "CLICK", "CLOSE"), FacadeTestSupport.tracked("analytics", "analytics-slot"));
    }
}
