/*
 * Calls one static two-String method of a class named by a decoded string, passing a key and a
 * fallback. It returns def on any reflection or invocation failure.
 */
package device.info;

import app.strings.AdLogger;
import app.strings.StringDecoder2;
import app.util.Logger;

import java.lang.reflect.Method;

public final class ReflectInvoker {

    public static String invokeStaticWithDefault(String key) {
        return invokeStatic(key, "");
    }

    public static String invokeStatic(String key, String def) {
        try {
            Class<?> targetClass = Class.forName(
                    AdLogger.decode(new byte[]{}, 23));
            Method method = targetClass.getMethod(
                    StringDecoder2.decode(new byte[]{}, 245), String.class,
                    String.class);
            // The class and method are resolved again on every call. A null result from the target
            // is returned as is and is not replaced by def.
            return (String) method.invoke(null, key, def);
        } catch (Exception ex) {
            Logger.errorWithThrowable(AdLogger.decode(new byte[]{}, 150), AdLogger.decode(new byte[]{}, 130), ex);
            return def;
        }
    }

}
