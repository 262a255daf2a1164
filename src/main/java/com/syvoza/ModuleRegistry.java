/*
 * Builds a fixed registry at class load that maps interface classes to a SparseArray holding a
 * single implementation at key 0. getCache hands back that same static, mutable HashMap, so any
 * change a caller makes is seen by every later caller. The ExtraLifecycleListener entry is built
 * inline in the same shape register produces.
 */
package com.syvoza;

import android.util.SparseArray;

import analytics.sdk.AnalyticsServiceImpl;
import app.cache.service.CacheControlServiceImpl;
import app.dialog.LifecycleDelegate;
import app.lifecycle.impl.LifecycleServiceImpl;
import app.lifecycle.plugin.DefaultLifecycleService;
import sdk.lifecycle.ObjectCacheProvider;
import sdk.lifecycle.listener.ActivityIntentListener;
import sdk.lifecycle.listener.AppLifecycleHook;
import sdk.lifecycle.listener.ExtraLifecycleExtension;
import sdk.lifecycle.listener.ExtraLifecycleListener;
import sdk.lifecycle.listener.ResultCallback;

import java.util.HashMap;

public final class ModuleRegistry implements ObjectCacheProvider{

    public final static HashMap<Class, SparseArray<Object>> components = new HashMap<>();

    static {
        SparseArray<Object> array = new SparseArray<>();
        array.put(0, new AnalyticsServiceImpl());
        components.put(ExtraLifecycleListener.class, array);
        register(AppLifecycleHook.class, new LifecycleServiceImpl());
        register(ExtraLifecycleExtension.class, new DefaultLifecycleService());
        register(ResultCallback.class, new CacheControlServiceImpl());
        register(ActivityIntentListener.class, new LifecycleDelegate());
    }

    /**
     * Each call puts a new one-entry array into the map, so registering a type twice keeps only
     * the later service.
     */
    private static void register(Class type, Object service) {
        SparseArray<Object> services = new SparseArray<>();
        services.put(0, service);
        components.put(type, services);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getCache() {
        return components;
    }
}
