/*
 * Holds the request parameters and lifecycle timestamps of one native ad slot as plain public
 * fields. The nested Builder fills the placement, type, size and skip values. The load, init, show
 * and click times are set later through setters. toString dumps every field on its own line.
 */
package ad.nativeslot;

public class NativeSlot {
    public String placementId;
    public int adType;
    public float width;
    public float height;
    public float adImageWidth;
    public float adImageHeight;
    public int skipTime;
    public int slotIndex;
    /**
     * The Builder does not set these timestamps, so they stay 0 until a setter or a direct field
     * write assigns them.
     */
    public long loadTime;
    public long loadSucTime;
    public long initTime;
    public long showTime;
    public long clickTime;
    /**
     * appKey and adSource have no getter or setter, so callers use the public fields directly;
     * toString prints them under the labels ak and sa.
     */
    public String appKey;
    public String adSource;

    public int getAdType() {
        return adType;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public void setShowTime(long showTime) {
        this.showTime = showTime;
    }

    public float getWidth() {
        return width;
    }

    public long getShowTime() {
        return this.showTime;
    }

    public void setClickTime(long clickTime) {
        this.clickTime = clickTime;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setSkipTime(int skipTime) {
        this.skipTime = skipTime;
    }

    public void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }

    public void setInitTime(long initTime) {
        this.initTime = initTime;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public float getAdImageWidth() {
        return this.adImageWidth;
    }

    public void setAdImageWidth(float adImageWidth) {
        this.adImageWidth = adImageWidth;
    }

    public void setAdImageHeight(float adImageHeight) {
        this.adImageHeight = adImageHeight;
    }

    public float getAdImageHeight() {
        return this.adImageHeight;
    }

    public String getPlacementId() {
        return placementId;
    }

    public int getSlotIndex() {
        return this.slotIndex;
    }

    public void setSlotIndex(int slotIndex) {
        this.slotIndex = slotIndex;
    }

    /**
     * Returns a constant true with no field behind it, so it cannot differ between slots.
     */
    public boolean isSupportDeepLink() {
        return true;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public long getClickTime() {
        return clickTime;
    }

    public float getHeight() {
        return height;
    }

    public int getSkipTime() {
        return skipTime;
    }

    public long getLoadTime() {
        return loadTime;
    }

    public long getInitTime() {
        return initTime;
    }


    public long getLoadSucTime() {
        return loadSucTime;
    }

    public void setLoadSucTime(long loadSucTime) {
        this.loadSucTime = loadSucTime;
    }

    @Override
    public String toString() {
        // Each value starts with a newline, so the dump shows one field per line; string fields
        // are quoted, and a null one prints as 'null'.
        return "JadNativeSlot{" +
                "\nplacementId='" + placementId + '\'' +
                "\nisSupportDeepLink=" + isSupportDeepLink() +
                "\nadType=" + adType +
                "\nak='" + appKey + '\'' +
                "\nsa='" + adSource + '\'' +
                "\nwidth=" + width +
                "\nheight=" + height +
                "\nadImageWidth=" + adImageWidth +
                "\nadImageHeight=" + adImageHeight +
                "\nskipTime=" + skipTime +
                "\nloadTime=" + loadTime +
                "\nloadSucTime=" + loadSucTime +
                "\nshowTime=" + showTime +
                "\nclickTime=" + clickTime +
                '}';
    }

    /**
     * build does not set image size, slot index, the timestamps, appKey or adSource, so they keep
     * their defaults of 0 or null.
     */
    public static class Builder {
        public String placementId;
        /**
         * adType and skipTime have no with-method, so they stay 0 unless the public field is
         * assigned before build.
         */
        public int adType;
        public float width;
        public float height;
        public int skipTime;

        public Builder() {
        }

        public Builder withPlacementId(String placementId) {
            this.placementId = placementId;
            return this;
        }

        public Builder withSize(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }


        /**
         * Creates a new NativeSlot on every call and copies the current builder values into it
         * through setters, so two calls give two independent slots with equal settings.
         */
        public NativeSlot build() {
            NativeSlot slot = new NativeSlot();
            slot.setPlacementId(placementId);
            slot.setAdType(adType);
            slot.setWidth(width);
            slot.setHeight(height);
            slot.setSkipTime(skipTime);
            return slot;
        }
    }
}
