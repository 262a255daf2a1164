package com.bumptech.glide;

import android.content.Context;

/**
 * Stand-in for the Glide image library (served only as an AAR with resources that Debian's
 * aapt cannot build): the calls the SDK makes, over a small loader that decodes a drawable
 * resource, a local file or an http(s) address into a bitmap.
 */
public final class Glide {

    private Glide() {
    }

    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }
}
