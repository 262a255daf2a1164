/*
 * Finds and calls declared methods by class name through reflection. The static initializer
 * fetches Class.forName, Class.getDeclaredMethod and Class.getDeclaredField as Method objects
 * once, and findMethod calls the first two reflectively instead of directly. isAvailable reports
 * whether all three were found; failures are printed and give null rather than being thrown.
 */
package app.location.util;

import java.lang.reflect.Method;

public class ReflectUtil {

    /**
     * Stays null if the static initializer fails.
     */
    public static Method forNameMethod;
    public static Method getDeclaredMethodMethod;
    public static Method getDeclaredFieldMethod;

    static {
        try {
            Class[] p1 = {String.class};
            forNameMethod = Class.class.getDeclaredMethod(
                    "forName", p1);
            Class[] p2 = {String.class, Class[].class};
            getDeclaredMethodMethod = Class.class.getDeclaredMethod(
                    "getDeclaredMethod", p2);
            Class[] p3 = {String.class};
            getDeclaredFieldMethod = Class.class.getDeclaredMethod(
                    "getDeclaredField", p3);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static Object invokeMethod(Object obj, String className,
                                      String methodName, Class[] type, Object... args) {
        Object result = null;
        try {
            Method method = findMethod(className, methodName, type);
            if (null != method) {
                // Pass null as obj for a static method; the result is null on any failure and for
                // void methods.
                result = method.invoke(obj, args);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean isAvailable() {
        // All three must be set, even though only forName and getDeclaredMethod are used in
        // findMethod.
        return null != forNameMethod && null != getDeclaredMethodMethod && null != getDeclaredFieldMethod;
    }

    public static Method findMethod(String className,
                                    String methodName, Class[] type) {
        Method method = null;
        if (isAvailable()) {
            try {
                // forName is static, so the receiver is null.
                Class cls = (Class) forNameMethod.invoke(null, className);
                // getDeclaredMethod sees only methods declared on that class itself, not inherited
                // ones.
                method = (Method) getDeclaredMethodMethod.invoke(cls,
                        methodName, type);
                // Allows private methods to be called.
                method.setAccessible(true);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return method;
    }
}
