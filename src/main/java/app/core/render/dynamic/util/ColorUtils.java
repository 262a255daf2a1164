package app.core.render.dynamic.util;

import android.graphics.Color;
import android.text.TextUtils;

public class ColorUtils {

    // "#RRGGBB", "#AARRGGBB" or a colour name; anything else is transparent
    public static int parseColor(String value) {
        if (TextUtils.isEmpty(value))
            return Color.TRANSPARENT;
        try {
            return Color.parseColor(value.trim());
        } catch (IllegalArgumentException e) {
            return Color.TRANSPARENT;
        }
    }
}
