package app.config2;

/**
 * A size in pixels (the screen's, as DeviceInfo.getScreenSize gives it).
 */
public class AdStateInfo {
    public final int width;
    public final int height;

    public AdStateInfo(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
