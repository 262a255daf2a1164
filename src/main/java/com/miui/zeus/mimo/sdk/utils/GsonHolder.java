package com.miui.zeus.mimo.sdk.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * The ad SDK's shared JSON mapper, backed by Gson: {@code b()} is the one instance,
 * {@code ii1iiIIi} and {@code ii1I1Ii1} read JSON into a class or type, {@code i111I1} writes it.
 */
public final class GsonHolder {
    private static final GsonHolder INSTANCE = new GsonHolder();

    private final Gson gson = new Gson();

    private GsonHolder() {
    }

    public static GsonHolder b() {
        return INSTANCE;
    }

    public <T> T ii1iiIIi(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    public <T> T ii1I1Ii1(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public String i111I1(Object value) {
        return gson.toJson(value);
    }
}
