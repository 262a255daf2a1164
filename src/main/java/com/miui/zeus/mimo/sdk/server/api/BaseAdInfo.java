package com.miui.zeus.mimo.sdk.server.api;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;

import com.google.gson.JsonArray;
import com.miui.zeus.mimo.sdk.click.ClickEventType;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One ad of the server's ad list, made from its JSON by {@code GsonHolder}: the JSON keys are the
 * field names. Holds what the request path sets (the refresh interval and the number of rounds that
 * the reply's detail gives each ad), the app it advertises, whether it asks for the "open the app"
 * prompt, when its download began, and what the loaders set: the local files of its image, icon,
 * video and screenshots, and the name of the Activity it was shown in.
 */
public class BaseAdInfo {
    /** What the stats report of the ad being shown carries; filled by its reporter. */
    public static HashMap<String, String> adInfoMap = new HashMap<>();

    private long refreshInterval;
    private int circulationMaxTime;
    private String packageName;
    private boolean popupActivate;
    private long downloadStartTime;

    private long id;
    private String upId;
    private String templateType;
    private String h5Template;
    /** The ad's pictures and videos, in order; a video's entry has a {@code video/} MIME type. */
    private List<Asset> assets;
    private String iconUrl;
    private List<String> appScreenshotUrls;
    private String brand;
    private String summary;
    private String buttonName;
    private String adMark;
    private String appName;
    private String appDeveloper;
    private String appVersion;
    private String appPrivacy;
    private String appPermission;
    private boolean useAppElements;
    private String landingPageUrl;
    private String floatCardData;
    private String jumpTargetType;
    private String deeplink;
    private String validationInfo;
    /** The app's download (APK) URL. */
    private String actionUrl;
    /** Whether the app is opened as soon as it is installed. */
    private boolean autoActivate;
    private boolean useMsaDiskLruCache;
    private JsonArray dspWeight;
    private Parameters parameters;
    /** Seconds of video before the skip button shows; negative: never; absent: the caller's rule. */
    private Integer skipTime;
    /** What a skip does: 0 closes the video, any other value ends it as if it had played out. */
    private Integer skipMode;
    /** Whether the ad goes on by itself once its video has ended. */
    private boolean rewardAutoSkip;

    private String imgLocalPath;
    private String iconLocalPath;
    private String videoLocalPath;
    private Map<String, String> appScreenshotsLocalPath;
    private String downloadStartActivityClassName;
    /** What the last click on the ad was handled as; not part of the ad's JSON. */
    private transient ClickEventType clickEventType;

    /** The popup settings that the "open the app" prompt reads. */
    public static class Parameters {
        public String popStyle;
        public String popExposedTime;
        public String popExposedIntervalTime;
        public String installCacheTime;
        public String popScene;
    }

    private static class Asset {
        String url;
        String mimeType;

        boolean isVideo() {
            return mimeType != null && mimeType.startsWith("video/");
        }
    }

    public long getRefreshInterval() {
        return refreshInterval;
    }

    public void setRefreshInterval(long refreshInterval) {
        this.refreshInterval = refreshInterval;
    }

    public int getCirculationMaxTime() {
        return circulationMaxTime;
    }

    public void setCirculationMaxTime(int circulationMaxTime) {
        this.circulationMaxTime = circulationMaxTime;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isPopupActivate() {
        return popupActivate;
    }

    public long getDownloadStartTime() {
        return downloadStartTime;
    }

    public void setDownloadStartTime(long downloadStartTime) {
        this.downloadStartTime = downloadStartTime;
    }

    public long getId() {
        return id;
    }

    public String getUpId() {
        return upId;
    }

    public String getTemplateType() {
        return templateType;
    }

    public String getH5Template() {
        return h5Template;
    }

    public boolean isVideoAd() {
        return getVideoUrl() != null;
    }

    /** The URL of the ad's first asset, picture or video; null when it has none. */
    public String getFirstAssetUrl() {
        return assets == null || assets.isEmpty() ? null : assets.get(0).url;
    }

    /** The URL of the ad's first picture (a video ad's cover); null when it has none. */
    public String getAssetImageUrl() {
        if (assets != null) {
            for (Asset asset : assets) {
                if (!asset.isVideo()) {
                    return asset.url;
                }
            }
        }
        return null;
    }

    public String getVideoUrl() {
        if (assets != null) {
            for (Asset asset : assets) {
                if (asset.isVideo()) {
                    return asset.url;
                }
            }
        }
        return null;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public List<String> getAppScreenshotUrls() {
        return appScreenshotUrls == null ? Collections.<String>emptyList() : appScreenshotUrls;
    }

    public String getImgLocalPath() {
        return imgLocalPath;
    }

    public void setImgLocalPath(String imgLocalPath) {
        this.imgLocalPath = imgLocalPath;
    }

    public String getIconLocalPath() {
        return iconLocalPath;
    }

    public void setIconLocalPath(String iconLocalPath) {
        this.iconLocalPath = iconLocalPath;
    }

    public String getVideoLocalPath() {
        return videoLocalPath;
    }

    public void setVideoLocalPath(String videoLocalPath) {
        this.videoLocalPath = videoLocalPath;
    }

    /** Keeps a copy: the loader clears its own map for its next ad. */
    public void setAppScreenshotsLocalPath(Map<String, String> appScreenshotsLocalPath) {
        this.appScreenshotsLocalPath = appScreenshotsLocalPath == null ? null : new HashMap<>(appScreenshotsLocalPath);
    }

    public boolean isUseMsaDiskLruCache() {
        return useMsaDiskLruCache;
    }

    public String getBrand() {
        return brand;
    }

    public String getSummary() {
        return summary;
    }

    public String getButtonName() {
        return buttonName;
    }

    public String getAdMark() {
        return adMark;
    }

    public Spannable getAdMarkSpannable() {
        return new SpannableString(adMark == null ? "" : adMark);
    }

    /** The name a template shows for the ad: its app's name, else its brand. */
    public String getTemplateAppName() {
        return appName == null || appName.isEmpty() ? brand : appName;
    }

    public String getAppDeveloper() {
        return appDeveloper;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getAppPrivacy() {
        return appPrivacy;
    }

    public String getAppPermission() {
        return appPermission;
    }

    public boolean isUseAppElements() {
        return useAppElements;
    }

    public String getLandingPageUrl() {
        return landingPageUrl;
    }

    public String getFloatCardData() {
        return floatCardData;
    }

    public String getJumpTargetType() {
        return jumpTargetType;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public String getValidationInfo() {
        return validationInfo;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    /** An ad that names an app and the URL to download it from. */
    public boolean isAppDownloadAd() {
        return packageName != null && !packageName.isEmpty() && actionUrl != null && !actionUrl.isEmpty();
    }

    public boolean isAA() {
        return autoActivate;
    }

    /** The DSP weights as org.json gives them to the listener; null when the ad has none. */
    public JSONArray getDspWeight() {
        if (dspWeight == null) {
            return null;
        }
        try {
            return new JSONArray(dspWeight.toString());
        } catch (JSONException e) {
            return null;
        }
    }

    public Parameters getParameters() {
        return parameters;
    }

    /**
     * Notes the Activity the ad is shown in. Only its class name is kept: it goes with the ad's JSON
     * (and so with {@link #cloneByJson()} to the download-start popup), the Activity itself does not.
     */
    public void setLaunchActivity(Activity activity) {
        if (activity != null) {
            this.downloadStartActivityClassName = activity.getClass().getName();
        }
    }

    public void setClickEventType(ClickEventType clickEventType) {
        this.clickEventType = clickEventType;
    }

    public String getDownloadStartActivityClassName() {
        return downloadStartActivityClassName;
    }

    /** A deep copy made by writing the ad to JSON and reading it back. */
    public BaseAdInfo cloneByJson() {
        GsonHolder gson = GsonHolder.getInstance();
        return gson.fromJson(gson.toJson(this), BaseAdInfo.class);
    }

    /**
     * Whether the skip button shows at {@code position} ms of a {@code duration} ms video. A video no
     * longer than {@code minSeconds} has nothing to skip. Otherwise the ad's skip time decides, or,
     * where the ad sets none, the caller's {@code defaultShow}.
     */
    public boolean isShowSkipButton(long position, long duration, int minSeconds, boolean defaultShow) {
        if (duration > 0 && duration <= minSeconds * 1000L) {
            return false;
        }
        if (skipTime == null) {
            return defaultShow;
        }
        return skipTime >= 0 && position >= skipTime * 1000L;
    }

    /** The ad's skip mode, or {@code defaultMode} for no ad or an ad that sets none. */
    public static int getSkipMode(BaseAdInfo adInfo, int defaultMode) {
        return adInfo == null || adInfo.skipMode == null ? defaultMode : adInfo.skipMode;
    }

    public boolean rewardAutoSkip() {
        return rewardAutoSkip;
    }
}
