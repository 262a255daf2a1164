/*
 * Reads a channel string by reflection: a class named by a decoded string is loaded, its static
 * method taking a Context is invoked, and the result is logged at debug level and returned.
 */
package app.util;

import android.content.Context;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

/**
 * 通过反射调用加载渠道号
 */
public class ChannelLoader {
    public static String loadChannel(Context context) {
        Class<?> clazz = null;
        String className = StringDecoder.decode(new byte[]{}, 195);
        try {
            clazz = Class.forName(className);
        } catch (Exception e) {
            return null;
        }
        String methodName = StringDecoder.decode(new byte[]{}, 94);
        try {
            // Lookup, invocation or cast failures yield null; a failure while logging is swallowed
            // so the channel is still returned.
            String channel = (String) clazz.getMethod(methodName, new Class[]{Context.class}).invoke(null, new Object[]{context});
            String tag = StringDecoder2.decode(new byte[]{}, 28);
            try {
                Logger.debug(tag, StringDecoder.decode(new byte[]{}, 34) + channel);
            } catch (Exception e2) {
            }
            return channel;
        } catch (Exception e3) {
            return null;
        }
    }
}
