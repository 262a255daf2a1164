package com.miui.zeus.mimo.sdk.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewRootImpl;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.FacadeTestSupport;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.video.feed.FeedVideoView;
import com.ss.dbyly.mi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import adview.ui.widget.base.core.visibility.ShownDetectorView;
import ads.lib.ui.widget.base.banner.template.view.BannerTemplateView;
import app.analytics.AdEventInfo;

/**
 * The ad SDK's views that the renderers drive (the renderers themselves wait for the ad-list
 * request path), on an ad whose picture is cached.
 */
@RunWith(RobolectricTestRunner.class)
public class AdViewsTest {

    private Activity activity;
    private BaseAdInfo ad;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        FacadeTestSupport.initSdk(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ad = FacadeTestSupport.ad("{\"id\":5,\"upId\":\"views-slot\",\"templateType\":\"bannerA1\",\"buttonName\":\"Get\","
                + "\"assets\":[{\"url\":\"http://127.0.0.1/p.png\",\"mimeType\":\"image/png\"}]}");
    }

    @Test
    public void templateBannerNeedsItsCachedPictureThenReportsPressesAndClose() throws Exception {
        BannerTemplateView template = new BannerTemplateView(activity);
        template.setViewListener(new BannerTemplateView.ViewListener() {
            public void onClick(View view, AdEventInfo info) { events.add("click"); }
            public void onRenderFailed() { events.add("failed"); }
            public void onClosed() { events.add("closed"); }
            public void onViewRendered(BannerTemplateView view) { events.add("rendered"); }
        });
        template.render(activity, ad);

        ad.setImgLocalPath(FacadeTestSupport.cache("http://127.0.0.1/p.png"));
        template.render(activity, ad);
        assertEquals("Get", template.getDownLoadView().getText().toString());
        template.getDownLoadView().performClick();
        template.getBannerRoot().findViewById(R.id.mimo_banner_close).performClick();
        assertEquals(Arrays.asList("failed", "rendered", "click", "closed"), events);
    }

    @Test
    public void shownDetectorResumesOnAVisibleWindowAndPausesWhenHidden() {
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        ShownDetectorView detector = new ShownDetectorView(container);
        detector.setOnShownListener(new ShownDetectorView.OnShownListener() {
            public void onPause() { events.add("pause"); }
            public void onResume() { events.add("resume"); }
        });
        ViewRootImpl window = (ViewRootImpl) activity.getWindow().getDecorView().getParent();
        window.dispatchAppVisibility(true);
        shadowOf(Looper.getMainLooper()).idle();
        container.addView(detector);
        window.dispatchAppVisibility(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("resume", "pause"), events);
    }

    @Test
    public void feedMediaHandsPressesAndCloseOnAndHidesThePlayerOfAPictureAd() {
        FeedVideoView media = new FeedVideoView(activity);
        media.setInteractionListener(new FeedVideoView.InteractionListener() {
            public void onCloseClick() { events.add("close"); }
            public void onAdClick(View view) { events.add("click"); }
            public void onVideoStart() { events.add("start"); }
            public void onVideoResume() { }
            public void onVideoPause() { }
        });
        media.bindAd(ad);
        assertEquals(View.GONE, media.videoView.getVisibility());
        media.performClick();
        media.closeView.performClick();
        assertEquals(Arrays.asList("click", "close"), events);
    }

    @Test
    public void fiveElementsLinkOnlyTheAddressesTheAdHas() {
        MimoTemplateFiveElementsView line = new MimoTemplateFiveElementsView(activity);
        line.setOnItemClickListener(new MimoTemplateFiveElementsView.OnItemClickListener() {
            public void onPrivacyClick(View view, String url) { events.add("privacy " + url); }
            public void onPermissionClick(View view, String url) { events.add("permission " + url); }
        });
        line.setAppInfo("App", "Dev", "1.0", "http://127.0.0.1/privacy", null, true, true);
        assertEquals(View.VISIBLE, line.getChildAt(1).getVisibility());
        assertEquals(View.GONE, line.getChildAt(2).getVisibility());
        line.getChildAt(1).performClick();
        assertEquals(Arrays.asList("privacy http://127.0.0.1/privacy"), events);
    }
}
