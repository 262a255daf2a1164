/*
 * Maps resource names to integer ids at runtime through Resources.getIdentifier, each typed getter
 * supplying its resource type as a decoded string or "id" for views; getStaticIntArray reads an
 * int[] constant by reflection.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.lang.reflect.Field;

public class ResourceLookup {
    public static int getAnimId(String name) {
        return getResourceId(StringDecoder2.decode(new byte[]{}, 71), name);
    }

    public static int getAttrId(String name) {
        return getResourceId(StringDecoder.decode(new byte[]{}, 244), name);
    }

    public static int getColorId(String name) {
        return getResourceId(StringDecoder2.decode(new byte[]{}, 168), name);
    }

    public static int getDimenId(String name) {
        return getResourceId(StringDecoder.decode(new byte[]{}, 179), name);
    }

    public static int getDrawableId(String name) {
        return getResourceId(StringDecoder.decode(new byte[]{}, 173), name);
    }

    public static int[] getStaticIntArray(Context context, String name) {
        try {
            // The class is the app package name plus a decoded suffix; its public fields are
            // scanned and the first whose name equals name is read as a static field.
            for (Field field : Class.forName(context.getPackageName() + StringDecoder2.decode(new byte[]{}, 209)).getFields()) {
                if (TextUtils.equals(field.getName(), name)) {
                    return (int[]) field.get(null);
                }
            }
        } catch (Throwable th) {
        }
        // A missing class or field, a non-static field or a value that is not an int[] all end
        // here with an empty array, never null.
        return new int[0];
    }

    public static int getLayoutId(String name) {
        return getResourceId(StringDecoder2.decode(new byte[]{}, 1), name);
    }

    public static int getResourceId(String id_type, String name) {
        Context context = SdkContext.getContext();
        // Names are looked up in the package of the context from SdkContext.getContext();
        // getIdentifier returns 0 when no such resource exists.
        return context.getResources().getIdentifier(name, id_type, context.getPackageName());
    }

    public static int getStringId(String name) {
        return getResourceId(StringDecoder2.decode(new byte[]{}, 164), name);
    }

    public static int getViewId(String name) {
        return getResourceId("id", name);
    }

    public static int getStyleId(String name) {
        return getResourceId(StringDecoder2.decode(new byte[]{}, 173), name);
    }
}
