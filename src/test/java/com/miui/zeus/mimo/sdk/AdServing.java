package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import net.rentarex.loader.DefaultLoader;
import net.zendezo.info.DownloadInfo;

/**
 * The ad list's source in the ad tests: the server's address is hidden, so the request path hands
 * the given ad to the loader's own listener instead, and counts the requests.
 */
public final class AdServing {

    public static final AtomicInteger requests = new AtomicInteger();

    private AdServing() {
    }

    public static void serve(final BaseAdInfo ad) {
        DefaultLoader.instance = new DefaultLoader() {
            @Override
            public void load(DownloadInfo info) {
                requests.incrementAndGet();
                info.task.onAdsLoaded(new ArrayList<>(Arrays.asList(ad)));
            }
        };
    }

    /** Back to the SDK's own loader, which finds no network here. */
    public static void reset() {
        DefaultLoader.instance = null;
        requests.set(0);
    }
}
