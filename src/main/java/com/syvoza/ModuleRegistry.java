package com.syvoza;

import android.util.SparseArray;

import analytics.sdk.AnalyticsServiceImpl;
import sdk.lifecycle.ObjectCacheProvider;
import sdk.lifecycle.listener.ExtraLifecycleListener;

import java.util.HashMap;

public final class ModuleRegistry implements ObjectCacheProvider{

    public final static HashMap<Class, SparseArray<Object>> components = new HashMap<>();

    static {
        SparseArray<Object> array = new SparseArray<>();
        array.put(0, new AnalyticsServiceImpl());
        components.put(ExtraLifecycleListener.class, array);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getCache() {
        return components;
    }
}
