package ads.sdk.lib.core.slot;

/** What the host asks for with an express ad: placement, size in dp, timeout, close button. */
public class AdSlot {
    public String placementId;
    public float width;
    public float height;
    public int timeout;
    public boolean hideClose;
    public long loadTime;
    public int slotState;
    public String placement = "default";

    public String getPlacementId() {
        return placementId;
    }

    /** The slot the configuration knows this placement by. */
    public String getSlotId() {
        return placementId;
    }

    public String getPlacement() {
        return placement;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public float getRatio() {
        return height > 0 ? width / height : 0f;
    }

    public int getTimeout() {
        return timeout;
    }

    public boolean isHideClose() {
        return hideClose;
    }

    public long getLoadTime() {
        return loadTime;
    }

    public void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }

    public int getSlotState() {
        return slotState;
    }

    public static class Builder {
        public final AdSlot slot = new AdSlot();

        public Builder withPlacementId(String placementId) {
            slot.placementId = placementId;
            return this;
        }

        public Builder withSize(float width, float height) {
            slot.width = width;
            slot.height = height;
            return this;
        }

        public Builder withHideClose(boolean hideClose) {
            slot.hideClose = hideClose;
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
