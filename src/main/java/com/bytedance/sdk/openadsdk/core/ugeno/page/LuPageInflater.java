/*
 * Renders a scrollable page of ad items from a template plus a list of item records, and turns
 * taps, scrolls and item impressions into actions and reports. Items come either from a cached
 * PageData passed to applyPageData or from LuPageLoader through fetchPageData. buildWidgets turns
 * each item JSON into a ListItem, renderWidgets finds the template (store first, then network),
 * and renderPage builds the view on the main handler and adds it to the container. Reaching the
 * list bottom calls refreshPage, which moves pageInfo's offset past the last page and appends the
 * next one. Clicks go through handleClick to mute toggling, web pages, app download, landing page
 * or deep link.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.page;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.core.LandingPageLauncher;
import com.bytedance.sdk.openadsdk.core.SdkGlobal;
import com.bytedance.sdk.openadsdk.core.activity.base.TTDelegateActivity;
import com.bytedance.sdk.openadsdk.core.download.AppDownloadHandler;
import com.bytedance.sdk.openadsdk.core.download.DownloadListener;
import com.bytedance.sdk.openadsdk.core.loader.LuPageLoader;
import com.bytedance.sdk.openadsdk.core.model.AdMaterial;
import com.bytedance.sdk.openadsdk.core.report.DeepLinkTracker;
import com.bytedance.sdk.openadsdk.core.report.EventLogger;
import com.bytedance.sdk.openadsdk.core.report.LuPageReporter;
import com.bytedance.sdk.openadsdk.core.report.RenderStats;
import com.bytedance.sdk.openadsdk.core.ugeno.TemplateStore;
import com.bytedance.sdk.openadsdk.core.ugeno.model.PageData;
import com.bytedance.sdk.openadsdk.core.ugeno.model.TemplateModel;
import com.bytedance.sdk.openadsdk.core.ugeno.video.VideoWidget;
import com.bytedance.sdk.openadsdk.core.util.AdUtils;

import app.executor.PrioritizedTask;
import app.util.ThreadPools;
import lib.sdk.component.base.utils.ActivityLauncher;
import app.util.Logger;
import lib.sdk.component.base.utils.ResourceHelper;
import lib.sdk.ui.engine.node.AdEventInfo;
import lib.sdk.ui.engine.node.image.ImageWidget;
import lib.sdk.ui.engine.render.AdInfo;
import lib.sdk.ui.engine.render.EventListener;
import lib.sdk.ui.engine.widget.list.ListItem;
import lib.sdk.ui.engine.widget.list.NativeAdManager;
import lib.sdk.ui.engine.widget.list.SdkEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lu聚合页工具类：1、渲染，2、事件回调
 */
public class LuPageInflater implements DownloadListener {

    /**
     * Whether another page may be requested; it is set from hasMore of each loaded page and read
     * when the list reaches its bottom, so a false value shows a toast instead of loading more.
     */
    public volatile boolean active = true;

    /**
     * Stays true until the first event from the rendered page, which sends reportFirstClick once
     * and clears it.
     */
    public boolean reportPending = true;

    /**
     * Receives onRendered with the root view, or onFailed with -1 for template or render failure,
     * -2 for a failed page load, or -3 for an exception in applyPageData.
     */
    public PageLoadCallback loadListener;

    /**
     * Root node returned by AdInfo.render; it stays null until renderPage runs on the main
     * handler.
     */
    public AdEventInfo<View> renderedWidget;

    public RenderStats statsReporter;


    public ViewGroup container;

    public TemplateModel templateModel;

    public Context context;

    public AdMaterial material;

    /**
     * Download handler created with this object as its listener; openAd binds and starts it for
     * items of type app.
     */
    public AppDownloadHandler playerController;

    /**
     * Keyed by the hashCode of an item's JSON, so an impression is reported once per key; two
     * items with equal hash codes count as one.
     */
    public Map<Integer, Boolean> shownKeys;

    /**
     * Parsed from the material's page config; it carries the paging offset, request extra, config
     * JSON string and pending report events, and refreshPage changes it in place.
     */
    public PageInfo pageInfo;

    /**
     * Last page loaded; every successful load replaces it, and renderPage and refreshPage read it.
     */
    public PageData pageData;

    /**
     * Becomes 1 the first time the list reports a last visible position above 0 and is never reset
     * here.
     */
    public AtomicInteger scrolledFlag;

    /**
     * Counts bottom-reached refreshes; its current value goes into each impression report with the
     * item position.
     */
    public AtomicInteger scrollCount;

    /**
     * Creates the download handler and counters eagerly, and parses pageInfo at once, so material
     * and its page config must be available at construction.
     */
    public LuPageInflater(Context context, ViewGroup container, TemplateModel templateModel, RenderStats statsReporter, AdMaterial material) {
        this.container = container;
        this.templateModel = templateModel;
        this.context = context;
        this.statsReporter = statsReporter;
        this.material = material;
        this.playerController = AppDownloadHandler.create(this, material, false);
        this.shownKeys = new HashMap<>();
        this.scrolledFlag = new AtomicInteger();
        this.scrollCount = new AtomicInteger();
        this.pageInfo = PageInfo.parse(material.getPageConfig());
    }

    public AtomicInteger getScrolledFlag() {
        return scrolledFlag;
    }

    // 组装UGen控件数据
    private List<ListItem> buildWidgets(PageData pageData) {
        if (pageData == null) {
            return null;
        }
        List<ListItem> widgets = new ArrayList<>();
        List<JSONObject> dataList = pageData.getItems();
        if (dataList == null || dataList.size() < 0) {
            return null;
        }
        for (JSONObject model : dataList) {
            if (model == null) {
                continue;
            }
            // optInt yields 0 when image_mode is missing, so such items use the "lu_v" layout.
            int mode = model.optInt("image_mode");
            // image_mode为3或5时使用lu_h布局，否则使用lu_v布局
            String type = "lu_" + (mode == 3 || mode == 5 ? "h" : "v");
            widgets.add(new ListItem(model, type.hashCode()));
        }
        return widgets;
    }

    /**
     * 加载回调
     */
    public void setLoadListener(PageLoadCallback loadListener) {
        this.loadListener = loadListener;
    }

    /**
     * 数据处理
     */
    public void applyPageData(PageData pageData) {
        try {
            if (pageData == null || pageData.getItems() == null || pageData.getItems().size() <= 0) {
                Logger.log("LuPageInflater", "实时加载");
                fetchPageData();
            } else {
                // Stored before rendering because renderPage reads its report info and refreshPage
                // uses its item count and request extra.
                this.pageData = pageData;
                // 渲染
                renderWidgets(buildWidgets(pageData));
                Logger.log("LuPageInflater", "缓存读取");
            }
        } catch (Exception e) {
            e.printStackTrace();
            statsReporter.onError(-3, e.getMessage());
            if (loadListener != null) {
                loadListener.onFailed(-3);
            }
        }
    }

    /**
     * Events without event data are ignored. A "mute" event toggles the "video" node found from
     * the event's root and swaps the icon: a muted video is unmuted and shows "tt_unmute".
     */
    private void handleClick(AdEventInfo event) {
        if (event == null) {
            return;
        }
        JSONObject clickInfo = event.getEventData();
        if (clickInfo == null) {
            return;
        }

        if (TextUtils.equals(event.getName(), "mute")) {
            AdEventInfo dxVideoWidget = event.getRoot();
            if (dxVideoWidget != null) {
                AdEventInfo videoWidget = dxVideoWidget.findById("video");
                if (videoWidget instanceof VideoWidget) {
                    VideoWidget ugenoVideo = (VideoWidget) videoWidget;
                    if (ugenoVideo.isMuted()) {
                        ugenoVideo.setMuted(false);
                        if (event instanceof ImageWidget) {
                            ((ImageWidget) event).setSrc(ResourceHelper.getResource(context, "tt_unmute"));
                        }
                    } else {
                        ugenoVideo.setMuted(true);
                        if (event instanceof ImageWidget) {
                            ((ImageWidget) event).setSrc(ResourceHelper.getResource(context, "tt_mute"));
                        }
                    }
                }
            }
            return;
        }

        // Items without app_pkg_info always open the ad. App items open a permission or privacy
        // web page only for events with those names; any other event opens the ad.
        JSONObject appInfo = clickInfo.optJSONObject("app_pkg_info");
        if (appInfo == null) {
            openAd(clickInfo);
        } else {
            if (TextUtils.equals("permission", event.getName())) {
                String permissionUrl = appInfo.optString("permission_url");
                TTDelegateActivity.openWebPage(context, permissionUrl, "应用权限", 0);
            } else if (TextUtils.equals("privacy", event.getName())) {
                String privacyUrl = appInfo.optString("policy_url");
                TTDelegateActivity.openWebPage(context, privacyUrl, "隐私政策", 0);
            } else {
                openAd(clickInfo);
            }
        }
    }

    /**
     * 数据加载
     */
    public void fetchPageData() {
        LuPageLoader.loadPage(pageInfo, "", new LuPageLoader.PageCallback() {
            @Override
            public void onSuccess(PageData pageData) {
                LuPageInflater.this.pageData = pageData;
                if (pageData != null) {
                    active = pageData.hasMore();
                }
                List<ListItem> widgets = buildWidgets(pageData);
                if (widgets == null || widgets.size() <= 0) {
                    return;
                }
                // 渲染
                renderWidgets(widgets);

            }

            @Override
            public void onFail() {
                Logger.log("LuPageInflater", "load_fail");
                if (loadListener != null) {
                    loadListener.onFailed(-2);
                }
            }
        });
    }

    /**
     * 执行渲染逻辑
     */
    public void renderWidgets(List<ListItem> widgets) {
        if (templateModel == null) {
            statsReporter.onError(-1, "template model is null");
            if (loadListener != null) {
                loadListener.onFailed(-1);
            }
            return;
        }
        String tag = templateModel.getTag();
        String name = templateModel.getName();
        templateModel.getVersion();

        JSONObject json = TemplateStore.getInstance().get(tag, name);

        if (json == null) {
            LuPageLoader.loadTemplate(templateModel, new LuPageLoader.TemplateCallback() {
                @Override
                public void onSuccess(JSONObject value) {
                    renderPage(value, widgets);
                }

                @Override
                public void onFail() {
                    statsReporter.onError(-1, "template info load fail");
                    if (loadListener != null) {
                        loadListener.onFailed(-1);
                    }
                }
            });
        } else {
            renderPage(json, widgets);
        }
    }

    /**
     * 渲染页面
     */
    public void renderPage(final JSONObject templateJson, final List<ListItem> widgets) {
        AdInfo adInfo = new AdInfo(context);
        SdkGlobal.getHandler().post(new Runnable() {
            @Override
            public void run() {
                statsReporter.onRenderStart();
                renderedWidget = adInfo.render(templateJson);
                if (renderedWidget == null) {
                    if (statsReporter != null) {
                        statsReporter.onError(-1, "ugeno render fail");
                    }
                    if (loadListener != null) {
                        loadListener.onFailed(-1);
                    }
                    return;
                }
                // Item binding, paging, impression and video play control apply only when the
                // rendered root is a NativeAdManager; other roots get only click handling.
                if (renderedWidget instanceof NativeAdManager) {
                    ((NativeAdManager) renderedWidget).setItems(widgets);
                    ((NativeAdManager) renderedWidget).setScrollListener(new NativeAdManager.ScrollListener() {
                        @Override
                        public void onScroll(int first, int last) {
                            // try to scroll
                            if (last > 0) {
                                scrolledFlag.getAndSet(1);
                            }
                        }

                        @Override
                        public void onReachBottom() {
                            // 触底时刷新
                            if (active) {
                                scrollCount.getAndIncrement();
                                refreshPage(renderedWidget);
                            } else {
                                Toast.makeText(context, "已滑到底部", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onItemShow(int position, View targetView, ListItem widget) {
                            if (widget != null && widget.getData() != null) {
                                int key = widget.getData().hashCode();
                                // A missing key or a false value both count as not yet shown, so
                                // each key is reported once and then marked true.
                                if (!shownKeys.containsKey(key) || shownKeys.get(key) == false) {
                                    // 上报
                                    Logger.log("LuPageInflater", "show key = " + key + "; position = " + position);
                                    reportEvent(widget.getData(), scrollCount.get(), position);
                                    shownKeys.put(key, true);
                                }
                            }
                        }
                    });
                    ((NativeAdManager) renderedWidget).setActiveListener(new SdkEvent() {
                        @Override
                        public void onActive(AdEventInfo<View> info) {
                            // 控制视频播放
                            Logger.log("LuPageInflater", "onActive" + info.getKey());
                            // Only a "video" child that is a VideoWidget is started on activation
                            // and stopped on deactivation; other items are left alone.
                            AdEventInfo<View> videoWidget = info.findById("video");
                            if ((Object) videoWidget instanceof VideoWidget) {
                                VideoWidget ugenoVideo = (VideoWidget) (Object) videoWidget;
                                ugenoVideo.startPlay();
                            }
                        }

                        @Override
                        public void onInactive(AdEventInfo<View> info) {
                            Logger.log("LuPageInflater", "onDeActive");
                            AdEventInfo<View> videoWidget = info.findById("video");
                            if ((Object) videoWidget instanceof VideoWidget) {
                                VideoWidget ugenoVideo = (VideoWidget) (Object) videoWidget;
                                ugenoVideo.stopPlay();
                            }
                        }
                    });
                }
                // 添加事件监听
                adInfo.setEventListener(new EventListener() {
                    @Override
                    public void onEvent(AdEventInfo info, String eventType) {
                        // 首次点击时单独上报一次
                        if (reportPending) {
                            LuPageReporter.reportFirstClick(material);
                            reportPending = false;
                        }

                        handleClick(info);
                    }
                });

                // Expects at least one item, which both entry paths ensure by returning early on
                // empty lists; the first item's data is bound to the root.
                adInfo.setData(widgets.get(0).getData());
                // The root is sized with its own rendered width and height.
                container.addView(renderedWidget.getView(), new FrameLayout.LayoutParams(renderedWidget.getWidth(), renderedWidget.getHeight()));
                // Reads pageData, which applyPageData or the fetch callback sets before rendering
                // starts.
                statsReporter.onRenderSuccess(pageData.getReportInfo());
                if (loadListener != null) {
                    loadListener.onRendered(renderedWidget.getView());
                }
            }
        });
    }

    /**
     * Called from the bottom-reached listener with the NativeAdManager root, so the cast in the
     * append step holds. The request runs on an IO pool, and the append is posted back to the main
     * handler.
     */
    public void refreshPage(final AdEventInfo<View> adEventInfo) {
        // 资源刷新
        ThreadPools.executeIo(new PrioritizedTask("lu_page") {
            @Override
            public void run() {
                // 请求刷新数据
                if (pageData != null) {
                    // Example: with offset 0 and a last page of 10 items, the next request uses
                    // offset 10 and the last page's request extra.
                    pageInfo.setRequestExtra(pageData.getRequestExtra());
                    if (pageData.getItems() != null) {
                        pageInfo.setOffset((pageInfo.getOffset() + pageData.getItems().size()));
                    }
                }
                final String extraParam = pageData != null ? pageData.getRequestExtra() : "";
                LuPageLoader.loadPage(pageInfo, extraParam, new LuPageLoader.PageCallback() {
                    @Override
                    public void onSuccess(PageData pageData) {
                        LuPageInflater.this.pageData = pageData;
                        // A new page replaces pageData, so the next refresh advances the offset by
                        // this page's count.
                        active = pageData.hasMore();
                        final List<ListItem> widgets = buildWidgets(pageData);
                        SdkGlobal.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                ((NativeAdManager) adEventInfo).appendItems(widgets);
                            }
                        });
                    }

                    @Override
                    public void onFail() {

                    }
                });
            }
        });
    }


    /**
     * Wraps the item's ad id and app fields as {"data": {...}} for the download handler, with both
     * popups set to "0". deepType goes into lp_down_rule, and null input gives null.
     */
    private JSONObject buildDownloadData(JSONObject data, int deepType) {
        if (data == null) {
            return null;
        }
        // 构建参数
        JSONObject materialMeta = new JSONObject();
        JSONObject adModel = new JSONObject();
        try {
            adModel.put("id", data.optString("ad_id"));
            JSONObject appData = data.optJSONObject("app_data");
            if (appData != null) {
                adModel.put("pkg_name", appData.optString("pkg_name"));
                adModel.put("name", appData.optString("name"));
                adModel.put("source", appData.optString("source"));
                adModel.put("download_url", appData.optString("download_url"));

            }
            JSONObject downloadConfig = new JSONObject();
            downloadConfig.put("market_popup", "0");
            downloadConfig.put("dl_popup", "0");
            if (appData != null) {
                downloadConfig.put("download_mode", appData.optString("download_mode"));
            }
            adModel.put("download_config_json", downloadConfig);
            adModel.put("lp_down_rule", deepType);
            materialMeta.put("data", adModel);
            return materialMeta;
        } catch (JSONException json) {
            json.printStackTrace();
        }
        return null;
    }

    /**
     * Does nothing without a template model. The page config string is parsed before dispatch, so
     * invalid JSON throws JSONException, which is caught here, and then nothing opens or reports.
     */
    private void openAd(JSONObject clickInfo) {
        // UGen组件打开广告
        if (templateModel == null) {
            return;
        }
        // 配置信息
        String tag = pageInfo.getConfig();
        try {
            String adId = clickInfo.optString("ad_id");
            String id = clickInfo.optString("id");
            JSONObject searchExt = material.getSearchExtra();
            if (searchExt == null) {
                searchExt = new JSONObject();
            }
            // The item's id and ad id are added to the search extra, which goes to the download
            // handler and the material as a string.
            searchExt.put("search_cid", id);
            searchExt.put("search_ad_id", adId);

            JSONObject configModel = new JSONObject(tag);
            // type:app、web、video_live、direct_live
            String type = clickInfo.optString("type");
            // 应用下载
            if (TextUtils.equals(type, "app")) {
                int showType = clickInfo.optInt("fe_app_info_show_type");
                JSONObject adData;
                // fe_app_info_show_type 1 maps to lp_down_rule 0, and any other value maps to 1.
                if (showType == 1) {
                    adData = buildDownloadData(clickInfo, 0);
                } else {
                    adData = buildDownloadData(clickInfo, 1);
                }

                playerController.setAutoStart(false);
                playerController.bind(context, adData, searchExt.toString(), 7, true, true);
                playerController.start(context, adData, "rewarded_video");
            } else if (TextUtils.equals("web", type)) {
                final String deepLink = clickInfo.optString("web_url");
                // 设置跳转信息
                final String tag2 = AdUtils.getTag(material);
                // The search ad id, search extra and click mode are set on the shared material
                // before the landing page opens, so later material-based reports see them.
                material.setSearchAdId(adId);
                material.setSearchExtraJson(searchExt.toString());
                material.setClickMode(0);
                LandingPageLauncher.open(context, deepLink, material, AdUtils.mapTag(tag2), tag2, (Map) null);
            } else if (TextUtils.equals("video_live", type) || TextUtils.equals("direct_live", type)) {
                // Live items open only when live_info is present, using its live_deeplink.
                JSONObject liveInfo = clickInfo.optJSONObject("live_info");
                if (liveInfo != null) {
                    String deepLink = liveInfo.optString("live_deeplink");
                    openDeepLink(deepLink);
                }
            }
            // 上报点击数据
            LuPageReporter.reportClick(clickInfo, pageInfo);
            // lu_ea为2时立即发送
            if (configModel.optInt("lu_ea", 2) == 2) {
                LuPageReporter.sendEvents(pageInfo.getPendingEvents());
            }
        } catch (JSONException json) {
            json.printStackTrace();
        }
    }

    @Override
    public void onDownloadEvent(String act, JSONObject info) {
    }

    /**
     * Reports an item impression with the refresh count and position, using the same lu_ea flush
     * rule as clicks. Missing page info or data skips it, and an invalid config string stops it
     * before the report.
     */
    private void reportEvent(JSONObject clickInfo, int scrollCount, int position) {
        // UGen组件曝光上报
        if (pageInfo == null || clickInfo == null) {
            return;
        }
        // 配置信息
        String tag = pageInfo.getConfig();
        try {
            JSONObject configModel = new JSONObject(tag);
            LuPageReporter.reportShow(clickInfo, pageInfo, scrollCount, position);
            // lu_ea为2时立即发送
            if (configModel.optInt("lu_ea", 2) == 2) {
                LuPageReporter.sendEvents(pageInfo.getPendingEvents());
            }
        } catch (JSONException json) {
            json.printStackTrace();
        }
    }

    /**
     * 直接打开dpl
     */
    private void openDeepLink(String deepLink) {
        if (TextUtils.isEmpty(deepLink)) {
            return;
        }
        Uri uri = Uri.parse(deepLink);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        EventLogger.logWithValue(material, material.getLogTag(), "lp_open_dpl", deepLink);

        final String tag = AdUtils.getTag(material);
        if (AdUtils.shouldCheckDeepLink(context)) {
            if (AdUtils.canHandleIntent(context, intent)) {
                ActivityLauncher.start(context, intent, new ActivityLauncher.Callback() {
                    @Override
                    public void onSuccess() {
                        EventLogger.log(material, tag, "lp_openurl");
                        EventLogger.log(material, tag, "lp_deeplink_success_realtime");
                    }

                    @Override
                    public void onFail(Throwable throwable) {
                        EventLogger.log(material, tag, "lp_openurl_failed");
                        EventLogger.log(material, tag, "lp_deeplink_fail_realtime");
                    }
                });
                DeepLinkTracker.getInstance().track(material, tag, true);
            } else {
                EventLogger.log(material, tag, "lp_openurl_failed");
                EventLogger.log(material, tag, "lp_deeplink_fail_realtime");
            }
        } else {
            try {
                startActivitySafely(context, intent);
                EventLogger.log(material, tag, "lp_openurl");
                EventLogger.log(material, tag, "lp_deeplink_success_realtime");
                // Tracking runs only after a launch attempt that did not throw, matching the
                // tracking in the checked branch.
                DeepLinkTracker.getInstance().track(material, tag, true);
            } catch (Throwable throwable) {
                EventLogger.log(material, tag, "lp_openurl_failed");
                EventLogger.log(material, tag, "lp_deeplink_fail_realtime");
            }
        }

    }

    /**
     * Throws IllegalStateException when the intent resolves to this app's own package or carries
     * any URI grant flag; the caller catches both and logs failure.
     */
    private void startActivitySafely(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        if (componentName != null && componentName.getPackageName().equals(context.getPackageName())) {
            throw new IllegalStateException("deep link resolves to own package");
        }

        // 不启动携带URI授权标志的intent
        if ((intent.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION)) == 0) {
            // openDeepLink sets only FLAG_ACTIVITY_NEW_TASK, so its intents reach this launch
            // unless they resolve to this package.
            ActivityLauncher.start(context, intent, null);
        } else {
            throw new IllegalStateException("intent carries uri grant flags");
        }
    }
}
