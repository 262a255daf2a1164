package com.miui.zeus.mimo.sdk.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

/** Bitmap helpers of the ad SDK. */
public final class BitmapUtil {

    /** Which corners are rounded. */
    public enum HalfType {
        ALL
    }

    private BitmapUtil() {
    }

    /** A copy of {@code bitmap} with its corners rounded by {@code radius} px; null for null. */
    public static Bitmap roundCorners(Bitmap bitmap, int radius, HalfType type) {
        if (bitmap == null) {
            return null;
        }
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
        return out;
    }
}
