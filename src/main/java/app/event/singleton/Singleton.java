/*
 * Keeps one instance per subclass in a static map, creating it by reflection on first request
 * inside a synchronized static method.
 */
package app.event.singleton;

import java.util.HashMap;
import java.util.Map;

/**
 * 单例基类
 */
public abstract class Singleton {

    /**
     * 单例基类<br/>
     */
    public synchronized static <E extends Singleton> Singleton getInstance(Class<E> clazz) {
        if (InstanceRegistry.getInstances().containsKey(clazz)) {
            return (Singleton) InstanceRegistry.getInstances().get(clazz);
        }

        Singleton singleton = null;
        try {
            // Needs an accessible no-argument constructor. On IllegalAccessException or
            // InstantiationException, the error is printed, nothing is cached and null is
            // returned, so the next call tries again.
            singleton = clazz.newInstance();
            InstanceRegistry.getInstances().put(clazz, singleton);

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return singleton;
    }

    public static final class InstanceRegistry {

        /**
         * Keyed by the concrete class passed to getInstance.
         */
        public static Map<Class<? extends Singleton>, Singleton> instances = new HashMap<>();

        public static Map getInstances() {
            return instances;
        }


    }
}
