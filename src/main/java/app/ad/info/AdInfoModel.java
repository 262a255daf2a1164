/*
 * Holds one activation ad's fields, copied from the SDK's BaseAdInfo and its Parameters, plus a
 * load time supplied by the caller. fromAdInfo builds the model. The timing and scene parameters
 * are stored as raw strings and parsed only when their getters are called. Each of those getters
 * converts seconds to milliseconds or validates the scene, and substitutes a default when the text
 * is empty, unparsable or out of range. The fields are public, so they can also be set directly
 * without the setters.
 */
package app.ad.info;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.util.Logger;
import app.util.TimeUtils;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

/**
 * 激活广告数据模型
 */
public class AdInfoModel {
    public String packageName;
    public String validationInfo;
    /**
     * Comes from the fromAdInfo argument, not from the ad data.
     */
    public long loadTime;
    public long adId;
    public String brand;
    /**
     * This field and the next four keep the Parameters text unchanged; read parsed values through
     * the long/int getters, not the fields.
     */
    public String popStyle;
    public String popExposedTime;
    public String popExposedIntervalTime;
    public String installCacheTime;
    public String popScene;
    public String iconUrl;
    public String deeplink;
    public String downloadStartActivityClassName;
    public String upId;

    /**
     * Returns null when either the ad or its Parameters is null, so callers must null-check the
     * result. No parsing happens here, so bad parameter text never fails construction.
     */
    public static AdInfoModel fromAdInfo(BaseAdInfo baseAdInfo, long loadTime) {
        if (baseAdInfo == null) {
            return null;
        }
        BaseAdInfo.Parameters parameters = baseAdInfo.getParameters();
        if (parameters == null) {
            return null;
        }
        AdInfoModel adInfo = new AdInfoModel();
        adInfo.setAdId(baseAdInfo.getId());
        adInfo.setPackageName(baseAdInfo.getPackageName());
        adInfo.setLoadTime(loadTime);
        adInfo.setBrand(baseAdInfo.getBrand());
        adInfo.setIconUrl(baseAdInfo.getIconUrl());
        adInfo.setDeeplink(baseAdInfo.getDeeplink());
        adInfo.setValidationInfo(baseAdInfo.getValidationInfo());
        adInfo.setUpId(baseAdInfo.getUpId());
        adInfo.setDownloadStartActivityClassName(baseAdInfo.getDownloadStartActivityClassName());
        adInfo.setPopStyle(parameters.popStyle);
        adInfo.setPopExposedTime(parameters.popExposedTime);
        adInfo.setPopExposedIntervalTime(parameters.popExposedIntervalTime);
        adInfo.setInstallCacheTime(parameters.installCacheTime);
        adInfo.setPopScene(parameters.popScene);
        return adInfo;
    }

    public long getLoadTime() {
        return loadTime;
    }

    public void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }

    public long getAdId() {
        return adId;
    }

    public void setAdId(long adId) {
        this.adId = adId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getValidationInfo() {
        return validationInfo;
    }

    public void setValidationInfo(String validationInfo) {
        this.validationInfo = validationInfo;
    }

    public String getUpId() {
        return upId;
    }

    public void setUpId(String upId) {
        this.upId = upId;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getPopStyle() {
        return popStyle;
    }

    public void setPopStyle(String popStyle) {
        this.popStyle = popStyle;
    }

    public void setPopExposedTime(String popExposedTime) {
        this.popExposedTime = popExposedTime;
    }

    /**
     * Parses whole seconds into milliseconds: "30" gives 30 * SECOND_MS, while "", "0", "-3" or
     * "abc" all end up at the 5-second default.
     */
    public long getPopExposedTime() {
        long time = -1;
        if (!TextUtils.isEmpty(popExposedTime)) {
            try {
                time = Long.parseLong(popExposedTime) * TimeUtils.SECOND_MS;
            } catch (Exception e) {
                // A parse failure leaves time at -1, so the fallback below still applies.
                Logger.error(StringDecoder.decode(new byte[]{}, 105), e.getMessage());
            }
        }
        // A zero or negative value is treated as unset, not as "show for no time".
        if (time <= 0) {
            time = 5 * TimeUtils.SECOND_MS;
        }
        return time;
    }

    public void setPopExposedIntervalTime(String popExposedIntervalTime) {
        this.popExposedIntervalTime = popExposedIntervalTime;
    }

    /**
     * Same scheme as getPopExposedTime, but the default is 15 seconds: "20" gives 20 * SECOND_MS,
     * and "x" gives 15 * SECOND_MS.
     */
    public long getPopExposedIntervalTime() {
        long time = -1;
        if (!TextUtils.isEmpty(popExposedIntervalTime)) {
            try {
                time = Long.parseLong(popExposedIntervalTime) * TimeUtils.SECOND_MS;
            } catch (Exception e) {
                Logger.error(StringDecoder.decode(new byte[]{}, 87), e.getMessage());
            }
        }
        if (time <= 0) {
            time = 15 * TimeUtils.SECOND_MS;
        }
        return time;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setInstallCacheTime(String installCacheTime) {
        this.installCacheTime = installCacheTime;
    }

    /**
     * Same scheme again, defaulting to one day (TimeUtils.DAY_MS) when the text is empty,
     * unparsable or not positive.
     */
    public long getInstallCacheTime() {
        long time = -1;
        if (!TextUtils.isEmpty(installCacheTime)) {
            try {
                time = Long.parseLong(installCacheTime) * TimeUtils.SECOND_MS;
            } catch (Exception e) {
                Logger.error(StringDecoder.decode(new byte[]{}, 108), e.getMessage());
            }
        }
        if (time <= 0) {
            time = TimeUtils.DAY_MS;
        }
        return time;
    }

    public void setPopScene(String popScene) {
        this.popScene = popScene;
    }

    /**
     * Empty text returns 0 straight away. "1" gives 1, while "2", "-1" or "abc" all give 0.
     */
    public int getPopScene() {
        if (TextUtils.isEmpty(popScene)) {
            return 0;
        }
        // Starts at -1 so that a parse failure falls into the range check below.
        int scene = -1;
        try {
            scene = Integer.parseInt(popScene);
        } catch (Exception e) {
            Logger.error(StringDecoder2.decode(new byte[]{}, 156), e.getMessage());
        }
        // only 0 and 1 are valid scenes; anything else falls back to 0
        if (scene < 0 || scene > 1) {
            scene = 0;
        }
        return scene;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public void setDownloadStartActivityClassName(String downloadStartActivityClassName) {
        this.downloadStartActivityClassName = downloadStartActivityClassName;
    }

    public String getDownloadStartActivityClassName() {
        return downloadStartActivityClassName;
    }
}
