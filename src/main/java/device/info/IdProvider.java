/*
 * Binds once, at class load, to a provider class found by a decoded name: one instance from its
 * no-argument constructor and three public methods that take a Context. The three getters route
 * through invokeIdMethod, which calls the bound method on the shared instance and turns a missing
 * binding or a failed call into null.
 */
package device.info;

import android.content.Context;

import app.strings.AdLogger;
import app.strings.StringDecoder2;
import app.util.Logger;

import java.lang.reflect.Method;

public class IdProvider {

    public static Class<?> providerClass;
    public static Object providerInstance;
    public static Method primaryIdMethod;
    public static Method secondaryIdMethod;
    public static Method tertiaryIdMethod;

    static {
        // The lookups run in order and stop at the first exception, so fields set before the
        // failure keep their values and later ones stay null. For example, if the third method is
        // missing, the first two getters still work.
        try {
            providerClass = Class.forName(StringDecoder2.decode(new byte[]{}, 58));
            providerInstance = providerClass.newInstance();
            primaryIdMethod = providerClass.getMethod(
                    AdLogger.decode(new byte[]{}, 179), Context.class);
            secondaryIdMethod = providerClass.getMethod(
                    StringDecoder2.decode(new byte[]{}, 79), Context.class);
            tertiaryIdMethod = providerClass.getMethod(
                    AdLogger.decode(new byte[]{}, 93), Context.class);
            // only checks that this method exists
            providerClass.getMethod(
                    StringDecoder2.decode(new byte[]{}, 96), Context.class);
        } catch (Exception ex) {
            Logger.errorWithThrowable(StringDecoder2.decode(new byte[]{}, 191), StringDecoder2.decode(new byte[]{}, 186), ex);
        }
    }

    public static String getSecondaryId(Context context) {
        return invokeIdMethod(context, secondaryIdMethod);
    }

    public static String getPrimaryId(Context context) {
        return invokeIdMethod(context, primaryIdMethod);
    }

    public static String getTertiaryId(Context context) {
        return invokeIdMethod(context, tertiaryIdMethod);
    }

    public static String invokeIdMethod(Context context, Method method) {
        if (providerInstance == null || method == null) {
            return null;
        }
        try {
            // A non-String result raises ClassCastException, which the catch below handles like an
            // invocation failure.
            return (String) method.invoke(providerInstance, context);
        } catch (Exception ex) {
            Logger.errorWithThrowable(AdLogger.decode(new byte[]{}, 26), StringDecoder2.decode(new byte[]{}, 168), ex);
            return null;
        }
    }

}
