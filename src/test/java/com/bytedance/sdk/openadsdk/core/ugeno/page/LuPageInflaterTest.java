package com.bytedance.sdk.openadsdk.core.ugeno.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.core.model.AdMaterial;
import com.bytedance.sdk.openadsdk.core.report.RenderStats;
import com.bytedance.sdk.openadsdk.core.ugeno.model.PageData;
import com.bytedance.sdk.openadsdk.core.ugeno.model.TemplateModel;
import com.bytedance.sdk.openadsdk.core.ugeno.video.VideoWidget;
import com.sun.net.httpserver.HttpServer;

import lib.sdk.ui.engine.node.AdEventInfo;
import lib.sdk.ui.engine.widget.list.NativeAdManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LuPageInflaterTest {

    private static final String ROW = "{'type':'column','height':100,'click':true,'children':["
            + "{'type':'text','id':'title','text':'${title}'},{'type':'video','id':'video'},"
            + "{'type':'image','id':'mute','name':'mute','click':true},"
            + "{'type':'text','id':'perm','name':'permission','click':true}]}";
    // the vertical rows name their title otherwise
    private static final String LIST = "{'type':'list','height':-1,'items':{'lu_h':" + ROW + ",'lu_v':"
            + ROW.replace("'title'", "'vtitle'") + "}}";

    private HttpServer server;
    private String base;
    private final Map<String, String> replies = new ConcurrentHashMap<>();
    private final List<JSONObject> reported = new CopyOnWriteArrayList<>();
    private final List<String> pageRequests = new CopyOnWriteArrayList<>();
    private final Queue<String> pages = new ConcurrentLinkedQueue<>();
    private Activity activity;
    private FrameLayout container;
    private final List<Object> outcome = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (path.equals("/page"))
                pageRequests.add(body);
            if (path.equals("/report")) {
                try {
                    JSONArray events = new JSONObject(body).getJSONArray("events");
                    for (int i = 0; i < events.length(); i++)
                        reported.add(events.getJSONObject(i));
                } catch (JSONException e) {
                    throw new IOException(e);
                }
            }
            String reply = path.equals("/page") && !pages.isEmpty() ? pages.poll() : replies.get(path);
            byte[] bytes = (reply == null ? "{}" : reply).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(reply == null ? 404 : 200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private LuPageInflater inflater(String templateName, String pageConfig) {
        AdMaterial material = new AdMaterial("rewarded_video", pageConfig, null);
        TemplateModel model = templateName == null ? null : new TemplateModel("lu", templateName, "1", base + "/template/" + templateName);
        LuPageInflater inflater = new LuPageInflater(activity, container, model, new RenderStats(material), material);
        inflater.setLoadListener(new PageLoadCallback() {
            @Override
            public void onFailed(int code) {
                outcome.add(code);
            }

            @Override
            public void onRendered(View view) {
                outcome.add(view);
            }
        });
        return inflater;
    }

    private String config() {
        return "{'page_url':'" + base + "/page','report_url':'" + base + "/report'}";
    }

    private static String item(String id, String type, int mode, String extra) {
        return "{'id':'" + id + "','ad_id':'ad" + id + "','title':'T" + id + "','type':'" + type + "','image_mode':" + mode + extra + "}";
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    // no cached data: the page and its template are fetched, the list renders, shows and a click are reported
    @Test
    public void inflatesFetchedPageAndReports() throws Exception {
        replies.put("/template/page", LIST);
        replies.put("/page", "{'items':[" + item("1", "web", 3, ",'web_url':'http://127.0.0.1/land'") + ","
                + item("2", "web", 1, "") + "],'has_more':false,'request_extra':'e1','report_info':{'k':'v'}}");
        replies.put("/report", "{}");
        LuPageInflater inflater = inflater("page", config());
        inflater.applyPageData(null);
        await(() -> outcome.size() == 1 && reported.size() == 2);

        NativeAdManager list = (NativeAdManager) inflater.renderedWidget;
        assertSame(list.getView(), outcome.get(0));
        assertSame(container, list.getView().getParent());
        assertEquals("v", inflater.statsReporter.reportInfo.optString("k"));
        // image_mode 3 takes the horizontal row, the others the vertical one
        assertEquals("T1", ((TextView) list.rows.get(0).findById("title").getView()).getText().toString());
        assertEquals("T2", ((TextView) list.rows.get(1).findById("vtitle").getView()).getText().toString());
        // each show goes out on its own, so they may arrive in either order
        assertEquals("show show", reported.get(0).getString("event") + " " + reported.get(1).getString("event"));
        assertEquals(new HashSet<>(Arrays.asList("ad1", "ad2")),
                new HashSet<>(Arrays.asList(reported.get(0).getString("ad_id"), reported.get(1).getString("ad_id"))));
        assertFalse(inflater.active);

        // a row shown once is reported once
        list.getView().requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        list.rows.get(0).getView().performClick();
        await(() -> reported.size() == 3);
        assertEquals("click", reported.get(2).getString("event"));
        Intent opened = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("http://127.0.0.1/land", opened.getDataString());
    }

    // while the list's bottom shows and more is left, the page after the last one loaded is asked for
    @Test
    public void reachingTheBottomLoadsThePageAfterTheLastOne() throws Exception {
        replies.put("/template/page", LIST);
        pages.add("{'items':[" + item("1", "web", 1, "") + "],'has_more':true,'request_extra':'e1'}");
        pages.add("{'items':[" + item("2", "web", 1, "") + "," + item("3", "web", 1, "") + "],'has_more':true,'request_extra':'e2'}");
        pages.add("{'items':[],'has_more':false}");
        LuPageInflater inflater = inflater("page", config());
        inflater.applyPageData(null);
        await(() -> pageRequests.size() == 3 && !inflater.active);

        assertEquals(3, ((NativeAdManager) inflater.renderedWidget).rows.size());
        JSONObject third = new JSONObject(pageRequests.get(2));
        assertEquals("e2", third.getString("request_extra"));
        assertEquals(3, third.getInt("offset"));
    }

    // an app row opens its download url, its permission link opens the permission page, mute toggles the row's video
    @Test
    public void clickBranchesOfCachedPage() throws Exception {
        replies.put("/template/cached", LIST);
        String app = ",'app_data':{'download_url':'http://127.0.0.1/app.apk'},'app_pkg_info':{'permission_url':'http://127.0.0.1/perm'}";
        PageData data = PageData.parse(new JSONObject("{'items':[" + item("1", "app", 3, app) + "]}"));
        LuPageInflater inflater = inflater("cached", "{'lu_ea':1}");
        inflater.applyPageData(data);
        await(() -> outcome.size() == 1);
        AdEventInfo<View> row = ((NativeAdManager) inflater.renderedWidget).rows.get(0);
        Application application = activity.getApplication();

        row.getView().performClick();
        assertEquals("http://127.0.0.1/app.apk", shadowOf(application).getNextStartedActivity().getDataString());
        row.findById("perm").getView().performClick();
        assertEquals("http://127.0.0.1/perm", shadowOf(application).getNextStartedActivity().getDataString());
        VideoWidget video = (VideoWidget) (Object) row.findById("video");
        row.findById("mute").getView().performClick();
        assertFalse(video.isMuted());
        assertTrue(video.playing);
        // lu_ea 1 keeps the events queued: the show and the app click
        assertEquals(2, inflater.pageInfo.getPendingEvents().events.size());
    }

    // each way the page fails: the page fetch (-2), no template model, the template fetch, a template that renders nothing (-1)
    @Test
    public void failuresReportTheirCodes() throws Exception {
        PageData data = PageData.parse(new JSONObject("{'items':[" + item("1", "web", 1, "") + "]}"));
        inflater("page", config()).applyPageData(null);
        await(() -> outcome.size() == 1);
        assertEquals(-2, outcome.get(0));

        LuPageInflater noModel = inflater(null, config());
        noModel.applyPageData(data);
        assertEquals("template model is null", noModel.statsReporter.errorMessage);

        LuPageInflater missing = inflater("missing", config());
        missing.applyPageData(data);
        await(() -> outcome.size() == 3);
        assertEquals("template info load fail", missing.statsReporter.errorMessage);

        replies.put("/template/bad", "{'type':'carousel'}");
        LuPageInflater bad = inflater("bad", config());
        bad.applyPageData(data);
        await(() -> outcome.size() == 4);
        assertEquals("ugeno render fail", bad.statsReporter.errorMessage);
        assertEquals(-1, outcome.get(3));
        assertEquals(0, container.getChildCount());
    }
}
