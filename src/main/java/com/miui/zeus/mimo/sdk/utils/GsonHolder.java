package com.miui.zeus.mimo.sdk.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * The ad SDK's shared JSON mapper, backed by Gson: {@code getInstance()} is the one instance,
 * the two {@code fromJson} read JSON into a class or type, {@code toJson} writes it.
 */
public final class GsonHolder {
    private static final GsonHolder INSTANCE = new GsonHolder();

    private final Gson gson = new Gson();

    private GsonHolder() {
    }

    public static GsonHolder getInstance() {
        return INSTANCE;
    }

    public <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    public <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public String toJson(Object value) {
        return gson.toJson(value);
    }
}
