package com.bridge;

import android.text.TextUtils;

import ad.container.AdInfo;
import app.util.Logger;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The bridge between the SDK and the host engine: whether the SDK is started, the ad item the
 * engine asks for by category and position, the ad events it is told about, and the deep-link
 * parameters the game was opened with (an open through a deep link hides the app-open ad).
 */
public class SdkBridge {
    private static final String TAG = SdkBridge.class.getSimpleName();

    public static SdkBridge instance;
    public static boolean sdkEnabled;
    public static int blockedCount;
    public static final HashMap<Integer, Integer> lastEvents = new HashMap<>();
    public static final Set<Integer> shownAds = new HashSet<>();
    public static final HashMap<String, Integer> skipCounts = new HashMap<>();

    public final HashMap<String, String> deeplinkParams = new HashMap<>();

    public static synchronized SdkBridge getInstance() {
        if (instance == null) {
            instance = new SdkBridge();
        }
        return instance;
    }

    public static void initSdk() {
        sdkEnabled = true;
    }

    public static boolean isSdkEnabled() {
        return sdkEnabled;
    }

    /** Forgets the deep-link state once the ad it held back has had its turn. */
    public static void clearState() {
        getInstance().deeplinkParams.clear();
    }

    public static void onBlocked() {
        blockedCount++;
        Logger.d(TAG, "blocked " + blockedCount);
    }

    public static String resolveKey(String category) {
        return category == null ? "" : category.trim();
    }

    public static boolean canShowAd(String category) {
        return sdkEnabled && !TextUtils.isEmpty(category);
    }

    /** The ad item for a category at a position, as the JSON text AdController.parseAdItem reads. */
    public static String buildAdId(String category, int x, int y, int width, int height, byte flag) {
        if (TextUtils.isEmpty(category)) {
            return null;
        }
        try {
            JSONObject item = new JSONObject();
            item.put(AdInfo.KEY_TYPE, category);
            item.put(AdInfo.KEY_KEY, resolveKey(category));
            item.put("x", x);
            item.put("y", y);
            item.put("width", width);
            item.put("height", height);
            item.put("flag", flag);
            return item.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    public static void recordEvent(int adId, int event) {
        lastEvents.put(adId, event);
    }

    public static void markAdShown(int adId) {
        shownAds.add(adId);
    }

    public static void trackAdSkip(String adType) {
        String key = adType == null ? "" : adType;
        Integer count = skipCounts.get(key);
        skipCounts.put(key, count == null ? 1 : count + 1);
    }

    public int getHideAdFlag() {
        return deeplinkParams.isEmpty() ? 0 : 1;
    }

    public void setDeeplinkParams(HashMap<String, String> params) {
        deeplinkParams.clear();
        if (params != null) {
            deeplinkParams.putAll(params);
        }
    }
}
