/*
 * Holds the settings and timing records for one ad request: app key, placement id, size, ad type,
 * timeout, template, close-button flag, request id, state and the moments of load, render, show
 * and click. Every field is public and also has a getter or setter, so callers may use either. The
 * nested builder gathers a subset of the values and copies them into a fresh instance in build().
 * toString writes each field except the state on its own line for logging.
 */
package ads.jad.cache;

import jad.sdk.core.config.SdkConfig.AdType;

public class AdData {

    public String appKey;

    public String placementId;

    /**
     * The requested size; the builder sets width and height together through withSize, never one
     * alone.
     */
    public float width;
    public float height;

    /**
     * The builder has no with-method for this, so it is set by assigning the builder's public
     * field; otherwise it stays 0.
     */
    public long interval;

    public AdType adType;

    public int timeout;
    public float adImageWidth;
    public float adImageHeight;

    public int templateId;
    public boolean hideClose;

    public String requestId;

    /**
     * Both getSlotState and getSlotIndex read this one field, so a single setSlotState call
     * changes what both report.
     */
    public int slotState;

    /**
     * Set only through setBannerIndex; build() never copies it, so a built instance starts at 0
     * until set.
     */
    public int bannerIndex;

    /**
     * Gives true for every instance, with no field behind it; toString writes the same constant
     * rather than calling this method.
     */
    public boolean isSupportDeepLink() {
        return true;
    }

    /**
     * This and the timing fields below are 0 until set, so a 0 means that step has not been
     * recorded.
     */
    public long loadTime;

    public long loadSucTime;

    public long renderSucTime;

    public long showTime;

    /**
     * The builder has no field for this, so only setDelayShowTime fills it; a built instance
     * starts at 0.
     */
    public long delayShowTime;

    public long clickTime;

    public int getSlotState() {
        return slotState;
    }

    /** The placement's state from the configuration, as reports name it. */
    public int getSlotIndex() {
        // Reads slotState, the same field as getSlotState, so the two results never differ.
        return slotState;
    }

    public void setPreloadCount(int preloadCount) {
    }

    public void setSlotState(int slotState) {
        this.slotState = slotState;
    }

    public boolean isHideClose() {
        return hideClose;
    }

    public void setHideClose(boolean hideClose) {
        this.hideClose = hideClose;
    }

    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public AdType getAdType() {
        return adType;
    }

    public void setAdType(AdType adType) {
        this.adType = adType;
    }

    /**
     * There is no getter for timeout; it is read back through the public field.
     */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public float getAdImageWidth() {
        return adImageWidth;
    }

    public void setAdImageWidth(float adImageWidth) {
        this.adImageWidth = adImageWidth;
    }

    public float getAdImageHeight() {
        return adImageHeight;
    }

    public void setAdImageHeight(float adImageHeight) {
        this.adImageHeight = adImageHeight;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }


    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public long getLoadTime() {
        return loadTime;
    }

    public void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }

    public long getLoadSucTime() {
        return loadSucTime;
    }

    public void setLoadSucTime(long loadSucTime) {
        this.loadSucTime = loadSucTime;
    }

    public long getRenderSucTime() {
        return renderSucTime;
    }

    public void setRenderSucTime(long renderSucTime) {
        this.renderSucTime = renderSucTime;
    }

    public void setShowTime(long showTime) {
        this.showTime = showTime;
    }

    public long getDelayShowTime() {
        return delayShowTime;
    }

    public void setDelayShowTime(long delayShowTime) {
        this.delayShowTime = delayShowTime;
    }

    public long getShowTime() {
        return showTime;
    }

    public long getClickTime() {
        return clickTime;
    }

    public void setClickTime(long clickTime) {
        this.clickTime = clickTime;
    }

    @Override
    public String toString() {
        // The label reads JadSlot, not the class name. String values are wrapped in single quotes,
        // so a null prints as 'null'. slotState is left out, and isSupportDeepLink is written as a
        // literal.
        return "JadSlot{" +
                "\nappKey='" + appKey + '\'' +
                "\nplacementId='" + placementId + '\'' +
                "\nwidth=" + width +
                "\nheight=" + height +
                "\nisSupportDeepLink=true" +
                "\ninterval=" + interval +
                "\nadType=" + adType +
                "\ntimeout=" + timeout +
                "\nadImageWidth=" + adImageWidth +
                "\nadImageHeight=" + adImageHeight +
                "\ntemplateId=" + templateId +
                "\nhideClose=" + hideClose +
                "\nrequestId='" + requestId + '\'' +
                "\nbannerIndex=" + bannerIndex +
                "\nloadTime=" + loadTime +
                "\nloadSucTime=" + loadSucTime +
                "\nrenderSucTime=" + renderSucTime +
                "\nshowTime=" + showTime +
                "\ndelayShowTime=" + delayShowTime +
                "\nclickTime=" + clickTime +
                '}';
    }

    public void setBannerIndex(int bannerIndex) {
        this.bannerIndex = bannerIndex;
    }

    /**
     * Fields without a with-method (interval, templateId, loadSucTime, renderSucTime, showTime,
     * clickTime) are set by assigning the public field directly. The builder has no fields for
     * image size, delayShowTime or bannerIndex, so those stay 0 on every built instance.
     */
    public static class JadSlotBuilder {
        public String appKey;
        public String placementId;
        public float width;
        public float height;
        public long interval;
        public AdType adType;
        public int timeout;
        public int templateId;
        public boolean hideClose;
        public String requestId;
        public long loadTime;
        public long loadSucTime;
        public long renderSucTime;
        public long showTime;
        public long clickTime;
        /**
         * Starts at 0, the same value the field would get by default, so an unset state builds as
         * 0.
         */
        public int slotState = 0;

        public JadSlotBuilder withSize(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public JadSlotBuilder withAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public JadSlotBuilder withHideClose(boolean hideClose) {
            this.hideClose = hideClose;
            return this;
        }

        public JadSlotBuilder withLoadTime(long loadTime) {
            this.loadTime = loadTime;
            return this;
        }

        public JadSlotBuilder withPlacementId(String placementId) {
            this.placementId = placementId;
            return this;
        }

        public JadSlotBuilder withTimeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public JadSlotBuilder withRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        public JadSlotBuilder withAdType(AdType adType) {
            this.adType = adType;
            return this;
        }

        public JadSlotBuilder withSlotState(int slotState) {
            this.slotState = slotState;
            return this;
        }

        /**
         * Each call makes a new instance and leaves the builder unchanged. Calling build() twice
         * therefore yields two separate objects with equal values.
         */
        public AdData build() {
            AdData slot = new AdData();
            slot.setAppKey(appKey);
            slot.setPlacementId(placementId);
            slot.setWidth(width);
            slot.setHeight(height);
            slot.setInterval(interval);
            slot.setAdType(adType);
            slot.setTimeout(timeout);
            slot.setTemplateId(templateId);
            slot.setHideClose(hideClose);
            slot.setRequestId(requestId);
            slot.setLoadTime(loadTime);
            slot.setLoadSucTime(loadSucTime);
            slot.setRenderSucTime(renderSucTime);
            slot.setShowTime(showTime);
            slot.setClickTime(clickTime);
            slot.setSlotState(slotState);
            return slot;
        }
    }
}
