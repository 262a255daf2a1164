/*
 * Small numeric helpers: division rounded half up to two decimals with BigDecimal, and screen
 * width and height taken from index 0 and 1 of DeviceInfo.getScreenSize.
 */
package app.location.util;

import android.content.Context;

import java.math.BigDecimal;

public class MathUtil {


    // float divide
    public static float divideFloat(float v1, float v2) {
        // Zero in either argument returns 0 rather than letting BigDecimal throw
        // ArithmeticException on division by zero.
        if (v1 == 0 || v2 == 0) {
            return 0.0f;
        }
        // Building from String.valueOf keeps the float's short decimal form, so 0.1f becomes
        // exactly 0.1, not its longer binary value.
        BigDecimal decimal2 = new BigDecimal(String.valueOf(v2));
        BigDecimal decimal1 = new BigDecimal(String.valueOf(v1));
        return decimal1.divide(decimal2, 2, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    // get screen width
    public static int getScreenWidth(Context context) {
        return DeviceInfo.getScreenSize(context)[0];
    }

    // get screen height
    public static int getScreenHeight(Context context) {
        return DeviceInfo.getScreenSize(context)[1];
    }

    // get int to percent
    public static int divideToPercent(int v1, int v2) {
        if (v1 == 0 || v2 == 0) {
            return 0;
        }
        BigDecimal decimal2 = new BigDecimal(String.valueOf(v2));
        BigDecimal decimal1 = new BigDecimal(String.valueOf(v1));
        // For example, 1 and 3 give 0.33, then 33; the int cast truncates any fraction.
        BigDecimal result = decimal1.divide(decimal2, 2, BigDecimal.ROUND_HALF_UP);
        return (int) (result.floatValue() * 100);
    }

}
