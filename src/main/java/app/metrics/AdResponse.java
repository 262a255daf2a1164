package app.metrics;

import java.util.Locale;

/**
 * One look at an ad view: how much of it (width and height in pixels) is on screen out of its
 * full size. Enough is at least half of its area.
 */
public class AdResponse {
    public final int position;
    public final int visibleWidth;
    public final int visibleHeight;
    public final int width;
    public final int height;

    public AdResponse(int position, int visibleWidth, int visibleHeight, int width, int height) {
        this.position = position;
        this.visibleWidth = visibleWidth;
        this.visibleHeight = visibleHeight;
        this.width = width;
        this.height = height;
    }

    public boolean isVisibleEnough() {
        long area = (long) width * height;
        return area > 0 && (long) visibleWidth * visibleHeight * 2 >= area;
    }

    /** The sample as reported: visible size / full size. */
    public String getId() {
        return String.format(Locale.US, "%dx%d/%dx%d", visibleWidth, visibleHeight, width, height);
    }
}
