/*
 * Blurs a bitmap with a stack blur of fixed radius 25 and returns a mutable copy, leaving the
 * original unchanged. A horizontal pass averages each row into separate red, green and blue
 * arrays, then a vertical pass averages those columns and writes back with each pixel's alpha
 * kept. Both passes slide a triangle-weighted sum over a 51-slot ring buffer in constant time per
 * pixel.
 */
package app.util;

import android.graphics.Bitmap;

import java.lang.reflect.Array;

public class StackBlur {
    public static Bitmap stackBlur(Bitmap original) {
        if (original == null) {
            return null;
        }
        Bitmap bitmap = original.copy(original.getConfig(), true);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[(w * h)];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        int wm = w - 1;
        int hm = h - 1;
        int wh = w * h;
        int div = 51;
        // divsum is 26 squared, 676, which equals the sum of the weights 26 - |i| for i from -25
        // to 25 (26 + 2 × 325), so a weighted sum divided by 676 is the average.
        int divsum = (div + 1) >> 1;
        divsum *= divsum;
        int i;
        int p;
        int[] r = new int[wh];
        int[] g = new int[wh];
        int[] b = new int[wh];
        int[] vmin = new int[Math.max(w, h)];
        // dv replaces that division with a lookup; the largest possible sum, 255 × 676 = 172380,
        // fits within its 256 × 676 = 173056 entries.
        int dv[] = new int[divsum * 256];
        for (i = 0; i < 256 * divsum; i++) {
            dv[i] = i / divsum;
        }
        int yw = 0;
        int yi = 0;
        int[][] stack = (int[][]) Array.newInstance(int.class, 51, 3);
        for (int y = 0; y < h; y++) {
            int rbs;
            int rinsum = 0;
            int ginsum = 0;
            int binsum = 0;
            int routsum = 0;
            int goutsum = 0;
            int boutsum = 0;
            int rsum = 0;
            int gsum = 0;
            int bsum = 0;
            for (i = -25; i <= 25; i++) {
                // Indices below 0 or above wm are clamped, so pixels past the row's ends repeat
                // the edge pixel.
                p = pix[Math.min(wm, Math.max(i, 0)) + yi];
                int[] sir = stack[i + 25];
                sir[0] = (16711680 & p) >> 16;
                sir[1] = (65280 & p) >> 8;
                sir[2] = p & 255;
                rbs = 26 - Math.abs(i);
                rsum += sir[0] * rbs;
                gsum += sir[1] * rbs;
                bsum += sir[2] * rbs;
                if (i > 0) {
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                } else {
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                }
            }
            i = 25;
            for (int x = 0; x < w; x++) {
                r[yi] = dv[rsum];
                g[yi] = dv[gsum];
                b[yi] = dv[bsum];
                // One step: subtract the out-sums, evict the oldest slot at (i - 25 + 51) % 51,
                // refill it with the pixel at x + 26, add the in-sums, then move the new centre
                // slot from the in-sums to the out-sums.
                rsum -= routsum;
                gsum -= goutsum;
                bsum -= boutsum;
                int[] stackpointer = stack[((i - 25) + 51) % 51];
                routsum -= stackpointer[0];
                goutsum -= stackpointer[1];
                boutsum -= stackpointer[2];
                if (y == 0) {
                    // The incoming column index depends only on x, so it is computed on the first
                    // row and reused for every later row.
                    vmin[x] = Math.min(x + 25 + 1, wm);
                }
                p = pix[vmin[x] + yw];
                stackpointer[0] = (16711680 & p) >> 16;
                stackpointer[1] = (65280 & p) >> 8;
                stackpointer[2] = p & 255;
                rinsum += stackpointer[0];
                ginsum += stackpointer[1];
                binsum += stackpointer[2];
                rsum += rinsum;
                gsum += ginsum;
                bsum += binsum;
                i = (i + 1) % 51;
                stackpointer = stack[i % 51];
                routsum += stackpointer[0];
                goutsum += stackpointer[1];
                boutsum += stackpointer[2];
                rinsum -= stackpointer[0];
                ginsum -= stackpointer[1];
                binsum -= stackpointer[2];
                yi++;
            }
            yw += w;
        }
        for (int x = 0; x < w; x++) {
            int rinsum = 0;
            int ginsum = 0;
            int binsum = 0;
            int routsum = 0;
            int goutsum = 0;
            int boutsum = 0;
            int rsum = 0;
            int gsum = 0;
            int bsum = 0;
            // yp starts 25 rows above the top and is clamped to row 0 by Math.max; it stops
            // advancing once i reaches hm, so on images shorter than the window the lower samples
            // repeat the last row.
            int yp = (-25) * w;
            for (i = -25; i <= 25; i++) {
                yi = Math.max(0, yp) + x;
                int[] sir = stack[i + 25];
                sir[0] = r[yi];
                sir[1] = g[yi];
                sir[2] = b[yi];
                int rbs = 26 - Math.abs(i);
                rsum += r[yi] * rbs;
                gsum += g[yi] * rbs;
                bsum += b[yi] * rbs;
                if (i > 0) {
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                } else {
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                }
                if (i < hm) {
                    yp += w;
                }
            }
            yi = x;
            i = 25;
            for (int y = 0; y < h; y++) {
                // -16777216 is the 0xFF000000 alpha mask, so the original alpha stays while the
                // blurred values replace red, green and blue.
                pix[yi] = ((pix[yi] & -16777216) | (dv[rsum] << 16)) | (dv[gsum] << 8) | dv[bsum];
                rsum -= routsum;
                gsum -= goutsum;
                bsum -= boutsum;
                int[] stackpointer = stack[((i - 25) + 51) % 51];
                routsum -= stackpointer[0];
                goutsum -= stackpointer[1];
                boutsum -= stackpointer[2];
                if (x == 0) {
                    // Stored already multiplied by w, so vmin[y] + x indexes the incoming row in
                    // the flat r, g and b arrays; vmin is sized max(w, h) to serve both passes.
                    vmin[y] = Math.min((y + 25) + 1, hm) * w;
                }
                p = vmin[y] + x;
                stackpointer[0] = r[p];
                stackpointer[1] = g[p];
                stackpointer[2] = b[p];
                rinsum += stackpointer[0];
                ginsum += stackpointer[1];
                binsum += stackpointer[2];
                rsum += rinsum;
                gsum += ginsum;
                bsum += binsum;
                i = (i + 1) % 51;
                stackpointer = stack[i];
                routsum += stackpointer[0];
                goutsum += stackpointer[1];
                boutsum += stackpointer[2];
                rinsum -= stackpointer[0];
                ginsum -= stackpointer[1];
                binsum -= stackpointer[2];
                yi += w;
            }
        }
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }
}
