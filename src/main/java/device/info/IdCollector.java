/*
 * Gathers identifier strings for the device into one list: one from a non-public ApplicationInfo
 * field, others from static lookups through ReflectInvoker keyed by decoded names, and some split
 * out of one joined value. Every source fails soft to null or empty and is then skipped, so a
 * failed lookup only shortens the list.
 */
package device.info;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import app.strings.AdLogger;
import app.strings.StringDecoder2;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public final class IdCollector {

    /**
     * The order is fixed: the ApplicationInfo value, the two single lookups, the split pieces,
     * then one decoded entry appended without any emptiness check. Duplicates are kept.
     */
    public static List<String> listDeviceIds(Context context) {
        List<String> ids = new ArrayList<>();
        String fieldValue = readAppInfoField(context);
        if (!TextUtils.isEmpty(fieldValue)) {
            ids.add(fieldValue);
        }
        String firstValue = ReflectInvoker.invokeStatic(
                StringDecoder2.decode(new byte[]{}, 104), "");
        if (!TextUtils.isEmpty(firstValue)) {
            ids.add(firstValue);
        }
        String secondValue = ReflectInvoker.invokeStatic(StringDecoder2.decode(new byte[]{}, 249), "");
        if (!TextUtils.isEmpty(secondValue)) {
            ids.add(secondValue);
        }
        String joinedValues = ReflectInvoker.invokeStatic(AdLogger.decode(new byte[]{}, 198), "");
        if (!TextUtils.isEmpty(joinedValues)) {
            // split drops trailing empty pieces and the isEmpty check below drops inner ones, so
            // for a separator S the value aSSb yields a and b.
            String[] s = joinedValues.split(StringDecoder2.decode(new byte[]{113}, 93));
            if (s != null) {
                for (int i = 0; i < s.length; i++) {
                    if (!TextUtils.isEmpty(s[i])) {
                        ids.add(s[i]);
                    }
                }
            }
        }
        ids.add(StringDecoder2.decode(new byte[]{}, 119));
        return ids;
    }

    /**
     * Reads a hidden field of the application's ApplicationInfo via reflection.
     */
    public static String readAppInfoField(Context context) {
        try {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            Class<?> clsAppInfo = Class.forName(
                    StringDecoder2.decode(new byte[]{}, 204));
            // getDeclaredField with setAccessible reaches a non-public field. A missing class or
            // field, a type mismatch on get, or a non-String value all end in the Throwable catch
            // and give null.
            Field field = clsAppInfo.getDeclaredField(AdLogger.decode(new byte[]{}, 105));
            field.setAccessible(true);
            return (String) field.get(applicationInfo);
        } catch (Throwable e) {
            return null;
        }
    }

}
