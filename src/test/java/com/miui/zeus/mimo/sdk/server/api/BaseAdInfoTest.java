package com.miui.zeus.mimo.sdk.server.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.miui.zeus.mimo.sdk.utils.GsonHolder;

import net.zendezo.info.JsonResponse;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The ad record as the ad list's reply gives it to the loaders. The reply's keys are hidden ("" here),
 * so its code shares the items' key; it is read as a server's 0 would give it.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseAdInfoTest {

    static final String VIDEO_AD = "{\"id\":7,\"upId\":\"up-1\",\"templateType\":\"t1\",\"brand\":\"Brand\","
            + "\"assets\":[{\"url\":\"http://127.0.0.1/v.mp4\",\"mimeType\":\"video/mp4\"},"
            + "{\"url\":\"http://127.0.0.1/cover.jpg\",\"mimeType\":\"image/jpeg\"}],"
            + "\"iconUrl\":\"http://127.0.0.1/icon.png\",\"dspWeight\":[{\"dsp\":\"a\",\"weight\":3}],"
            + "\"parameters\":{\"popStyle\":\"2\"},\"skipTime\":10,\"skipMode\":0}";
    static final String APP_AD = "{\"id\":8,\"packageName\":\"com.example.app\","
            + "\"actionUrl\":\"http://127.0.0.1/app.apk\",\"assets\":[{\"url\":\"http://127.0.0.1/a.png\"}]}";

    static List<BaseAdInfo> parse(String... ads) throws Exception {
        JsonResponse reply = JsonResponse.parse("{\"\":[" + String.join(",", ads) + "]}");
        reply.resultCode = 0;
        JSONArray items = reply.getItems();
        List<BaseAdInfo> list = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            list.add(GsonHolder.getInstance().fromJson(items.getJSONObject(i).toString(), BaseAdInfo.class));
        }
        return list;
    }

    @Test
    public void adListReplyGivesTheLoadersTheirAssets() throws Exception {
        List<BaseAdInfo> ads = parse(VIDEO_AD, APP_AD, "{\"id\":9}");
        BaseAdInfo video = ads.get(0);
        assertEquals(7L, video.getId());
        assertEquals("t1", video.getTemplateType());
        assertTrue(video.isVideoAd());
        assertEquals("http://127.0.0.1/v.mp4", video.getVideoUrl());
        assertEquals("http://127.0.0.1/v.mp4", video.getFirstAssetUrl());
        assertEquals("http://127.0.0.1/cover.jpg", video.getAssetImageUrl());
        assertEquals(3, video.getDspWeight().getJSONObject(0).getInt("weight"));
        assertEquals("2", video.getParameters().popStyle);
        assertFalse(video.isAppDownloadAd());

        BaseAdInfo app = ads.get(1);
        assertFalse(app.isVideoAd());
        assertNull(app.getVideoUrl());
        assertEquals("http://127.0.0.1/a.png", app.getAssetImageUrl());
        assertTrue(app.isAppDownloadAd());

        BaseAdInfo bare = ads.get(2);
        assertNull(bare.getAssetImageUrl());
        assertNull(bare.getFirstAssetUrl());
        assertNull(bare.getDspWeight());
        assertEquals(Collections.emptyList(), bare.getAppScreenshotUrls());
    }

    @Test
    public void skipButtonAndSkipModeFollowTheAdOrTheCallersDefault() throws Exception {
        List<BaseAdInfo> ads = parse(VIDEO_AD, APP_AD, "{\"skipTime\":-1}");
        BaseAdInfo timed = ads.get(0);
        assertFalse(timed.isShowSkipButton(9000, 30000, 5, true));
        assertTrue(timed.isShowSkipButton(10000, 30000, 5, false));
        assertFalse("nothing to skip in a short video", timed.isShowSkipButton(10000, 5000, 5, true));
        assertTrue(ads.get(1).isShowSkipButton(6000, 30000, 5, true));
        assertFalse(ads.get(1).isShowSkipButton(6000, 30000, 5, false));
        assertFalse(ads.get(2).isShowSkipButton(29000, 30000, 5, true));

        assertEquals(0, BaseAdInfo.getSkipMode(timed, 5));
        assertEquals(5, BaseAdInfo.getSkipMode(ads.get(1), 5));
        assertEquals(5, BaseAdInfo.getSkipMode(null, 5));
    }

    @Test
    public void cloneByJsonIsADeepCopyKeepingTheLocalFilesAndTheActivityName() throws Exception {
        BaseAdInfo ad = parse(VIDEO_AD).get(0);
        ad.setImgLocalPath("/cache/cover");
        ad.setVideoLocalPath("/cache/video");
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        ad.setLaunchActivity(activity);

        BaseAdInfo clone = ad.cloneByJson();
        clone.setDownloadStartTime(1234L);
        clone.getParameters().popStyle = "9";

        assertEquals("/cache/cover", clone.getImgLocalPath());
        assertEquals("/cache/video", clone.getVideoLocalPath());
        assertEquals(Activity.class.getName(), clone.getDownloadStartActivityClassName());
        assertEquals(1, clone.getDspWeight().length());
        assertEquals(0L, ad.getDownloadStartTime());
        assertEquals("2", ad.getParameters().popStyle);
        assertNotSame(ad, clone);
    }
}
