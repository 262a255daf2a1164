package jad.sdk.core.code;

import java.util.Locale;

/** The click-area code that replaces __SDKAC__: press and release points, in pixels. */
public class CodeGenerator {
    public final int downX;
    public final int downY;
    public final int upX;
    public final int upY;

    public CodeGenerator(float downX, float downY, float upX, float upY) {
        this.downX = Math.round(downX);
        this.downY = Math.round(downY);
        this.upX = Math.round(upX);
        this.upY = Math.round(upY);
    }

    public String generate(String url) {
        return String.format(Locale.US, "%d_%d_%d_%d", downX, downY, upX, upY);
    }
}
