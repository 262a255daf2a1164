package com.bytedance.sdk.openadsdk.core.ugeno.page;

import android.view.View;

/** Stand-in for an ad service's landing-page callback (not part of this program): rendered or failed with a code. */
public interface PageLoadCallback {
    void onFailed(int code);

    void onRendered(View view);
}
