package ad.loader;

/** An ad's size in dp; ILLEGAL_SIZE for a size that is not positive. */
public final class AdSize {
    public static final AdSize ILLEGAL_SIZE = new AdSize(-1, -1);

    public final float width;
    public final float height;

    public AdSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public static AdSize of(float width, float height) {
        if (!(width > 0) || !(height > 0)) {
            return ILLEGAL_SIZE;
        }
        return new AdSize(width, height);
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
