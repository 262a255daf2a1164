/*
 * Routes a user's ad click to the right action and reports each stage of it to the event tracker.
 * onAdClick classifies the clicked area and hands off to handleClickAsync, which throttles clicks
 * and runs handleAdClick on a background executor. handleAdClick launches an installed app, opens
 * a scheme intent or deeplink, starts a download, or shows a landing page. It stores the ad in the
 * shared adInfo field, which the download callback and the install receiver read later to report
 * download, install and launch events. The receivers registered along the way stay registered
 * until an install is seen or unregisterReceivers is called.
 */
package app.ad.click;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.click.ClickEventType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import app.analytics.BannerAdLoader;
import app.ad.info.PopupManager;
import app.util.AppDirs;
import app.util.ApkInfoUtils.ApkFileChecker;
import device.info.FileUtil;
import app.util.Logger;
import app.util.Md5Util;
import app.util.SdkContext;
import app.util.ThreadPools;
import app.util.ThreadUtils;
import ads.shared.util.AdInfoCache;
import ad.download.cache.DownloadListener2;
import ad.download.cache.DownloadTask;
import ad.download.cache.DownloaderCache;
import app.sdk.core.ad.download.cache.ReportLimiter;
import app.ad.sdk.core.impl.validate.AdValidator;
import app.intent.UrlOpener;
import app.strings.AdLogger;
import app.strings.StringDecoder2;

/**
 * Holds the state of one ad's click flow: the current ad, its download task, the last accepted
 * click time and the two broadcast receivers. A later click replaces adInfo, so pending callbacks
 * then report against the new ad.
 */
public class AdClickHandler<T extends BaseAdInfo> {

    /**
     * Created with a null delegate, so its callbacks only log and track events unless the delegate
     * is set later.
     */
    public DownloadListener2 downloadListener = new DownloadCallback(null);

    /**
     * 广告信息
     */
    public T adInfo;

    /**
     * 安装监听
     */
    public ReportLimiter downloadReceiver;

    /**
     * 安装监听
     */
    public PackageInstallReceiver installReceiver;

    public Context appContext;

    public DownloadTask downloadTask;


    /**
     * Time in milliseconds of the last click that passed canClickNow; it starts at 0, so the first
     * click always passes.
     */
    public long lastClickTime;

    public BannerAdLoader<T> eventTracker;

    /**
     * Despite its name, this is only used by tryOpenDeeplink to check the ad's validation info
     * against its package and deeplink.
     */
    public AdValidator downloadManager;


    /**
     * Keeps the application context rather than the caller's, so receivers and activity launches
     * are not tied to a short-lived caller.
     */
    public AdClickHandler(Context context, BannerAdLoader<T> reporter) {
        appContext = context.getApplicationContext();
        this.eventTracker = reporter;
        downloadManager = new AdValidator(SdkContext.getContext());
    }

    /**
     * Null-safe wrapper around cloneByJson, used by DownloadCallback.onStart so the start time is
     * set on the returned object rather than on adInfo.
     */
    public final BaseAdInfo cloneInfo(BaseAdInfo adInfo) {
        if (adInfo == null) {
            return null;
        }
        return adInfo.cloneByJson();
    }

    /**
     * 上报信息.
     */
    public final void reportLaunchResult(T adInfo) {
        // The start event is always sent; success needs a non-null package name that is installed,
        // and every other case reports failure.
        eventTracker.track(AdEvent.APP_LAUNCH_START_PACKAGENAME, adInfo);
        if (adInfo.getPackageName() != null && FileUtil.isPackageInstalled(appContext, adInfo.getPackageName())) {
            eventTracker.track(AdEvent.APP_LAUNCH_SUCCESS_PACKAGENAME, adInfo);
        } else {
            eventTracker.track(AdEvent.APP_LAUNCH_FAIL_PACKAGENAME, adInfo);
        }
    }

    public final boolean tryOpenDeeplink(BaseAdInfo adInfo) {
        boolean isDeeplinkSupported = true;
        try {
            String target = adInfo.getDeeplink();
            // The result depends only on the validator: if it accepts, the method returns true
            // without opening anything; if it rejects, the result of openUrl on the deeplink is
            // returned. Any exception yields false.
            boolean varValidationResult = downloadManager.isValidAd(adInfo.getValidationInfo(), adInfo.getPackageName(), target);
            if (!varValidationResult) {
                isDeeplinkSupported = openUrl(adInfo.getDeeplink(), adInfo.getPackageName());
            }
            return isDeeplinkSupported;
        } catch (Throwable e) {
            Logger.errorWithThrowable(StringDecoder2.decode(new byte[]{}, 178), AdLogger.decode(new byte[]{}, 195), e);
            return false;
        }
    }

    /**
     * 注销安装监听函数
     */
    public void unregisterInstallReceiver() {
        // Despite its name, this releases only downloadReceiver: it detaches the listener before
        // unregistering and clears the field so a later registerDownloadReceiver can register
        // again.
        try {
            if (downloadReceiver != null) {
                downloadReceiver.clearListener();
                appContext.unregisterReceiver(downloadReceiver);
                downloadReceiver = null;
            }
        } catch (Exception e) {
            Logger.errorWithThrowable(StringDecoder2.decode(new byte[]{}, 211), AdLogger.decode(new byte[]{}, 155), e);
        }
    }

    public final void registerDownloadReceiver(String packageName) {
        // Registers at most once: a second call is ignored while downloadReceiver is set, and
        // nothing is registered if downloadListener is null.
        if (downloadListener != null && downloadReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(AdLogger.decode(new byte[]{}, 145));
            downloadReceiver = new ReportLimiter(packageName);
            downloadReceiver.setListener(downloadListener);
            appContext.registerReceiver(downloadReceiver, filter);
        }
    }

    /**
     * The throttle runs on the caller's thread before scheduling, so lastClickTime is updated even
     * if handleAdClick later returns early.
     */
    public void handleClickAsync(T adInfo) {
        if (!canClickNow()) {
            return;
        }
        ThreadUtils.executor.execute(new Runnable() {
            @Override
            public void run() {
                handleAdClick(adInfo);
            }
        });
    }

    /**
     * Passes a null package name when the caller has no app to target, as openLandingPage does.
     */
    public final boolean openUrl(String url, String packageName) {
        Logger.debugAll(AdLogger.decode(new byte[]{}, 243));
        return UrlOpener.getInstance().open(appContext, url, packageName);
    }

    /**
     * 检查是否支持点击操作
     */
    public boolean checkClickEnabled(T adInfo, ClickAreaType clickAreaType) {

        // Performs the same disable check as onAdClick but only answers whether the click would be
        // handled, without dispatching it.
        if (adInfo == null) {
            Logger.error(AdLogger.decode(new byte[]{}, 248), StringDecoder2.decode(new byte[]{}, 159));
            return false;
        }
        if (clickAreaType != null && ClickEventType.typeOf(clickAreaType, adInfo) == ClickEventType.CLICK_DISABLE) {
            Logger.debug(adInfo.isAppDownloadAd() ? StringDecoder2.decode(new byte[]{}, 136) : StringDecoder2.decode(new byte[]{}, 222), adInfo.isAppDownloadAd() ? (AdLogger.decode(new byte[]{}, 134) + clickAreaType.getDescribe() + StringDecoder2.decode(new byte[]{}, 149)) : (AdLogger.decode(new byte[]{}, 169) + clickAreaType.getDescribe() + StringDecoder2.decode(new byte[]{}, 217)));
            return false;
        }

        return true;
    }

    public final void prepareDownload(T adInfo) {
        // A task with a non-zero downloadId is treated as already in progress, so repeated clicks
        // do not start a second download.
        if (downloadTask != null && downloadTask.downloadId != 0) {
            return;
        }
        // Only reached when downloadId is 0: if the previous download succeeded and left an APK
        // file, it is installed again instead of downloading.
        if (downloadTask != null && downloadTask.lastStatus == DownloadManager.STATUS_SUCCESSFUL && ApkFileChecker.isApkFile(downloadTask.destPath)) {
            downloadTask.install();
            return;
        }
        // Otherwise a downloader is obtained with downloadListener, so progress and completion
        // flow into DownloadCallback.
        downloadTask = DownloaderCache.getInstance().obtainDownloader(appContext, adInfo, downloadListener);
    }

    public final void registerInstallReceiver() {
        // Registered once per handler; the high priority and the added data scheme mean only
        // broadcasts carrying a data URI with that scheme match.
        if (installReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
            filter.addAction(StringDecoder2.decode(new byte[]{}, 16));
            filter.addAction(StringDecoder2.decode(new byte[]{}, 76));
            filter.addDataScheme(AdLogger.decode(new byte[]{}, 161));
            installReceiver = new PackageInstallReceiver();
            appContext.registerReceiver(installReceiver, filter);
        }
    }

    public final void reportActionUrlAsync() {
        ThreadPools.workerExecutor.execute(new Runnable() {

            @Override
            public void run() {
                // Runs on the worker pool and reads adInfo when the task runs, not when it is
                // scheduled; the file name is the MD5 of the action URL between two fixed pieces.
                String dir = AppDirs.getExternalDir(appContext);

                // noinspection ConstantConditions
                String filePath = dir + StringDecoder2.decode(new byte[]{}, 152) + Md5Util.md5(adInfo.getActionUrl()) + StringDecoder2.decode(new byte[]{}, 112);
                ApkFileChecker.saveReport(filePath);
            }
        });
    }

    /**
     * Accepts a click only if more than 1000 ms have passed since the last accepted one; rejected
     * clicks do not move the window. Example: accepted at 5000, click at 5800 gives 800, rejected;
     * click at 6001 gives 1001, accepted and stored.
     */
    public final boolean canClickNow() {
        long nowTime = System.currentTimeMillis();
        if (nowTime - lastClickTime > 1000) {
            lastClickTime = nowTime;
            return true;
        }
        return false;
    }

    /**
     * A null ad is logged and dropped before any state changes.
     */
    public final void handleAdClick(T adInfo) {
        if (adInfo == null) {

            Logger.error(AdLogger.decode(new byte[]{}, 161), AdLogger.decode(new byte[]{}, 213));

            return;
        }
        // Stored before branching because DownloadCallback, PackageInstallReceiver and
        // reportActionUrlAsync read this field later.
        this.adInfo = adInfo;
        // Compared with TextUtils.equals, so a null jump target type gives false and the landing
        // page may open in the WebView.
        boolean isClickByH5 = TextUtils.equals(StringDecoder2.decode(new byte[]{}, 252), adInfo.getJumpTargetType());
        if (adInfo.isAppDownloadAd()) {
            // 应用已安装
            if (FileUtil.isPackageInstalled(appContext, adInfo.getPackageName())) {
                // When the app is installed, a false result from tryOpenDeeplink reports a
                // package-based launch result; a true result reports deeplink success if a
                // deeplink exists, otherwise package success.
                if (!tryOpenDeeplink(adInfo)) {
                    reportLaunchResult(adInfo);
                    return;
                } else {
                    if (TextUtils.isEmpty(adInfo.getDeeplink())) {
                        eventTracker.track(AdEvent.APP_LAUNCH_SUCCESS_PACKAGENAME, adInfo);
                    } else {
                        eventTracker.track(AdEvent.APP_LAUNCH_SUCCESS_DEEPLINK, adInfo);
                    }
                    return;
                }
            }
            // 优先使用浮层地址
            String miniGameUrl = null;

            // Float card data takes precedence over the landing page URL when it is non-empty.
            if (!TextUtils.isEmpty(adInfo.getFloatCardData())) {
                miniGameUrl = adInfo.getFloatCardData();
            } else {
                miniGameUrl = adInfo.getLandingPageUrl();
            }
            String loggerInfo = StringDecoder2.decode(new byte[]{}, 15) + miniGameUrl + AdLogger.decode(new byte[]{}, 124);
            Logger.debug(StringDecoder2.decode(new byte[]{}, 62), loggerInfo);

            // 注册一个安装监听
            registerInstallReceiver();
            // With no URL at all the download starts directly; the install receiver registered
            // just above will report when it finishes installing.
            if (TextUtils.isEmpty(miniGameUrl)) {
                prepareDownload(adInfo);
                return;
            } else {
                // The download receiver is registered before the scheme intent is tried, and stays
                // registered even if the intent fails and the flow falls through to the landing
                // page.
                registerDownloadReceiver(adInfo.getPackageName());
                if (openSchemeIntent(miniGameUrl)) {
                    return;
                }
            }
        } else if (!TextUtils.isEmpty(adInfo.getDeeplink())) {

            // For non-download ads a deeplink is tried first; on failure control falls through to
            // the landing page without a failure event.
            boolean isDeeplinkSupported = tryOpenDeeplink(adInfo);
            if (isDeeplinkSupported) {
                eventTracker.track(AdEvent.APP_LAUNCH_SUCCESS_DEEPLINK, adInfo);
                return;
            }

        }
        // Reached when the scheme intent fails for a download ad, when a deeplink attempt fails,
        // or when a non-download ad has no deeplink.
        openLandingPage(adInfo, isClickByH5);
    }

    /**
     * Only prefix matching is done; callers must pass a non-null string, which openSchemeIntent
     * ensures by checking for emptiness first.
     */
    public final boolean isDeeplinkScheme(String scheme) {
        return scheme.startsWith(StringDecoder2.decode(new byte[]{}, 18)) || scheme.startsWith(StringDecoder2.decode(new byte[]{}, 223));
    }

    /**
     * 广告点击事件.
     */
    public void onAdClick(T adInfo, ClickAreaType clickAreaType) {
        if (adInfo == null) {
            Logger.error(StringDecoder2.decode(new byte[]{}, 244), AdLogger.decode(new byte[]{}, 116));
            return;
        }
        ClickEventType clickEventType;
        String loggerInfo;
        String tag;
        // With no click area there is nothing to classify, so the click is dispatched without
        // setting a click event type.
        if (clickAreaType == null) {
            Logger.debug(StringDecoder2.decode(new byte[]{}, 137), StringDecoder2.decode(new byte[]{}, 112));
            handleClickAsync(adInfo);
            return;
        } else {
            clickEventType = ClickEventType.typeOf(clickAreaType, adInfo);
            // Disabled areas return before setClickEventType, so the ad keeps whatever type it
            // had.
            if (clickEventType == ClickEventType.CLICK_DISABLE) {
                Logger.debug(adInfo.isAppDownloadAd() ? AdLogger.decode(new byte[]{}, 65) : StringDecoder2.decode(new byte[]{}, 115), adInfo.isAppDownloadAd() ? (StringDecoder2.decode(new byte[]{}, 79) + clickAreaType.getDescribe() + StringDecoder2.decode(new byte[]{}, 150)) : (StringDecoder2.decode(new byte[]{}, 201) + clickAreaType.getDescribe() + AdLogger.decode(new byte[]{}, 113)));
                return;
            }
            switch (clickEventType) {
                case CLICK_AUTO_DOWNLOAD:
                    loggerInfo = AdLogger.decode(new byte[]{}, 71) + clickAreaType.getDescribe() + StringDecoder2.decode(new byte[]{}, 22);
                    tag = StringDecoder2.decode(new byte[]{}, 153);
                    Logger.debug(tag, loggerInfo);
                    break;

                case CLICK_NO_AUTO_DOWNLOAD:
                    loggerInfo = StringDecoder2.decode(new byte[]{}, 193) + clickAreaType.getDescribe() + AdLogger.decode(new byte[]{}, 203);
                    tag = StringDecoder2.decode(new byte[]{}, 46);
                    Logger.debug(tag, loggerInfo);
                    break;

                // The DEFAULT case only logs a message chosen by ad type, then reaches the empty
                // default case.
                case DEFAULT:
                    if (adInfo.isAppDownloadAd()) {
                        loggerInfo = AdLogger.decode(new byte[]{}, 50) + clickAreaType.getDescribe() + AdLogger.decode(new byte[]{}, 187);
                        tag = AdLogger.decode(new byte[]{}, 105);
                        Logger.debug(tag, loggerInfo);

                    } else {
                        loggerInfo = AdLogger.decode(new byte[]{}, 14) + clickAreaType.getDescribe() + AdLogger.decode(new byte[]{}, 92);
                        tag = AdLogger.decode(new byte[]{}, 35);
                        Logger.debug(tag, loggerInfo);
                    }
                default:
                    break;
            }
        }
        // The event type is stored on the ad before the asynchronous dispatch, so it is already
        // set when handleAdClick runs.
        adInfo.setClickEventType(clickEventType);
        handleClickAsync(adInfo);
    }

    public boolean isVersionSupported(Context context) {
        int versionCode = FileUtil.getVersionCodeByPackage(context, AdLogger.decode(new byte[]{}, 202));
        // Example: version 1914670 or higher returns true, 1914669 returns false.
        if (versionCode >= 1914670) {
            return true;
        } else {
            return false;
        }
    }

    public final void openLandingPage(T adInfo, boolean isClickByH5) {

        // Nothing happens, not even the H5 start event, when the landing page URL is empty.
        String landingPageUrl = adInfo.getLandingPageUrl();

        if (!TextUtils.isEmpty(landingPageUrl)) {
            eventTracker.track(AdEvent.APP_H5_LAUNCH_START, adInfo);

            // An http or https URL opens in the in-app WebView unless the click came from H5;
            // other schemes, or H5 clicks, go through openUrl with no package.
            if (URLUtil.isNetworkUrl(landingPageUrl) && !isClickByH5) {
                openWebView(appContext, adInfo);
            } else {
                openUrl(adInfo.getLandingPageUrl(), null);
            }
        }
    }

    /**
     * 尝试通过 scheme 打开.
     */
    public final boolean openSchemeIntent(String url) {
        // All three checks must pass, otherwise false is returned without trying and handleAdClick
        // falls back to the landing page.
        if (!TextUtils.isEmpty(url) && isDeeplinkScheme(url) && isVersionSupported(appContext)) {
            try {
                Intent intent = new Intent();
                intent.setData(Uri.parse(url));
                // Pinning the intent to one package means only that app can resolve the URI; if it
                // cannot, startActivity throws and the method returns false.
                intent.setPackage(StringDecoder2.decode(new byte[]{}, 142));
                // Starting an activity from an application context requires
                // FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                appContext.getApplicationContext().startActivity(intent);
                return true;
            } catch (Exception e) {
                Logger.errorWithThrowable(StringDecoder2.decode(new byte[]{}, 9), AdLogger.decode(new byte[]{}, 159), e);
                return false;
            }
        }
        return false;
    }

    public void unregisterReceivers() {
        // Both unregisters share one try block, so if the first throws, installReceiver stays
        // registered and its field is not cleared.
        try {
            if (downloadReceiver != null) {
                downloadReceiver.clearListener();
                appContext.unregisterReceiver(downloadReceiver);
                downloadReceiver = null;
            }
            if (installReceiver != null) {
                appContext.unregisterReceiver(installReceiver);
                installReceiver = null;
            }
        } catch (Exception e) {
            Logger.error(StringDecoder2.decode(new byte[]{}, 111), StringDecoder2.decode(new byte[]{}, 212));
        }
    }

    /**
     * 打开WebView
     */
    public final void openWebView(Context ctx, T adInfo) {

        if (adInfo == null) {
            return;
        }

        // The activity is given only the ad id, so the ad is put in AdInfoCache first for the
        // activity to look up by that id.
        try {
            String landingPageUrl = adInfo.getLandingPageUrl();
            if (TextUtils.isEmpty(landingPageUrl)) {
                return;
            }
            AdInfoCache.put(adInfo.getId(), adInfo);
            Intent intent = new Intent(ctx, WebViewActivity.class);
            // Needed because callers pass the application context, which cannot start an activity
            // in an existing task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(AdLogger.decode(new byte[]{}, 116), adInfo.getId());
            intent.putExtra(AdLogger.decode(new byte[]{}, 46), AdLogger.decode(new byte[]{}, 220));
            ctx.startActivity(intent);



            Logger.info(AdLogger.decode(new byte[]{}, 224), AdLogger.decode(new byte[]{}, 153));
        } catch (Exception e) {
            Logger.errorWithThrowable(AdLogger.decode(new byte[]{}, 193), StringDecoder2.decode(new byte[]{}, 199), e);
        }
    }

    /**
     * Forwards start, pause, progress, error and complete to downloadDelegate when it is non-null;
     * cancel, status change and the install callbacks are only logged and tracked here.
     */
    public class DownloadCallback implements DownloadListener2 {

        /**
         * Null for the instance held in downloadListener, so the null checks below are required.
         */
        public DownloadListener2 downloadDelegate;

        public DownloadCallback(DownloadListener2 delegate) {
            this.downloadDelegate = delegate;
        }

        @Override
        public void onStart(DownloadTask task) {
            Logger.debug(StringDecoder2.decode(new byte[]{}, 214), StringDecoder2.decode(new byte[]{}, 78));
            // The start time is set on the object returned by cloneInfo, and that object, possibly
            // null, is what is registered with PopupManager.
            BaseAdInfo bai = cloneInfo(adInfo);
            if (bai != null) {
                bai.setDownloadStartTime(System.currentTimeMillis());
            }
            PopupManager.getInstance().registerPackage(bai);
            eventTracker.track(AdEvent.APP_START_DOWNLOAD, adInfo);
            if (downloadDelegate != null) {
                downloadDelegate.onStart(task);
            }
        }

        @Override
        public void onPause(DownloadTask task) {
            Logger.debug(StringDecoder2.decode(new byte[]{}, 85), StringDecoder2.decode(new byte[]{}, 102));
            if (downloadDelegate != null) {
                downloadDelegate.onPause(task);
            }
        }

        @Override
        public void onCancel() {
            Logger.debug(StringDecoder2.decode(new byte[]{}, 228), StringDecoder2.decode(new byte[]{}, 34));
            eventTracker.track(AdEvent.APP_DOWNLOAD_CANCEL, adInfo);

        }

        @Override
        public void onStatusChanged(int reason) {
            String errMsg = AdLogger.decode(new byte[]{}, 250) + reason;
            Logger.error(StringDecoder2.decode(new byte[]{}, 154), errMsg);

            // Any status change reported here is tracked as an install failure, together with the
            // reason code in the log.
            eventTracker.track(AdEvent.APP_INSTALL_FAIL, adInfo);
        }


        @Override
        public void onProgress(DownloadTask task, int status) {
            Logger.debugAll(AdLogger.decode(new byte[]{}, 122));
            if (downloadDelegate != null) {
                downloadDelegate.onProgress(task, status);
            }
        }

        @Override
        public void onError(DownloadTask task, int status) {
            Logger.debugAll(StringDecoder2.decode(new byte[]{}, 179));
            eventTracker.track(AdEvent.APP_DOWNLOAD_FAIL, adInfo);
            if (downloadDelegate != null) {
                downloadDelegate.onError(task, status);
            }
        }

        @Override
        public void onComplete(DownloadTask task, String filePath) {
            Logger.debugAll(AdLogger.decode(new byte[]{}, 154));
            // Success is tracked before the delegate runs, then an APK file is installed at once.
            eventTracker.track(AdEvent.APP_DOWNLOAD_SUCCESS, adInfo);
            if (downloadDelegate != null) {
                downloadDelegate.onComplete(task, filePath);
            }
            // 当成功下载apk后，立即执行安装动作
            if (ApkFileChecker.isApkFile(filePath)) {
                // APP_INSTALL_START is tracked here directly, not only through onInstallStart.
                eventTracker.track(AdEvent.APP_INSTALL_START, adInfo);
                FileUtil.installApk(appContext, filePath);
            }
        }

        @Override
        public void onInstallStart() {
            Logger.debug(AdLogger.decode(new byte[]{}, 139), StringDecoder2.decode(new byte[]{}, 30));
            eventTracker.track(AdEvent.APP_INSTALL_START, adInfo);

        }

        @Override
        public void onInstallSuccess() {
            Logger.debug(AdLogger.decode(new byte[]{}, 178), StringDecoder2.decode(new byte[]{}, 0));
        }
    }

    /**
     * 监听应用安装广播
     */
    public class PackageInstallReceiver extends BroadcastReceiver {

        public PackageInstallReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores broadcasts with no action, with an action other than the two expected ones,
            // or with no data URI.
            if (intent != null && intent.getAction() != null) {
                String action = intent.getAction();
                if ((action.equals(AdLogger.decode(new byte[]{}, 253))
                        || action.equals(StringDecoder2.decode(new byte[]{}, 157)))
                        && intent.getData() != null) {
                    String schemeSpecificPart = intent.getData().getSchemeSpecificPart();
                    // The scheme-specific part of the data URI is compared with the ad's package
                    // name, so installs of other apps are ignored.
                    if (TextUtils.equals(adInfo.getPackageName(), schemeSpecificPart)) {
                        Logger.debug(StringDecoder2.decode(new byte[]{}, 51), StringDecoder2.decode(new byte[]{}, 50));
                        eventTracker.track(AdEvent.APP_INSTALL_SUCCESS, adInfo);
                        // Releases the download receiver first, then unregisters this receiver;
                        // unregisterReceiver throws IllegalArgumentException if it was already
                        // removed, which is caught and logged.
                        unregisterInstallReceiver();
                        try {
                            appContext.unregisterReceiver(installReceiver);
                            installReceiver = null;
                        } catch (IllegalArgumentException e) {
                            Logger.errorWithThrowable(StringDecoder2.decode(new byte[]{}, 1), StringDecoder2.decode(new byte[]{}, 154), e);
                        }
                        // For such ads the launch attempt runs on the background executor and
                        // reports deeplink success, package success or deeplink failure.
                        if (adInfo.isAA()) {
                            ThreadUtils.executor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    if (eventTracker != null && adInfo != null) {
                                        if (tryOpenDeeplink(adInfo)) {
                                            if (TextUtils.isEmpty(adInfo.getDeeplink())) {
                                                eventTracker.track(AdEvent.APP_LAUNCH_SUCCESS_PACKAGENAME, adInfo);

                                            } else {
                                                eventTracker.track(AdEvent.APP_LAUNCH_SUCCESS_DEEPLINK, adInfo);
                                            }

                                        } else {
                                            eventTracker.track(AdEvent.APP_LAUNCH_FAIL_DEEPLINK, adInfo);
                                        }
                                    }
                                }
                            });
                        }
                        // The action URL report is written for every matched install, whether or
                        // not a launch was attempted.
                        reportActionUrlAsync();
                    }
                }
            }
        }

    }

}
