package com.bumptech.glide;

import android.content.Context;

/** Stand-in for Glide's request manager: starts a request for one image. */
public final class RequestManager {

    private final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    public RequestBuilder asBitmap() {
        return new RequestBuilder(context);
    }

    public RequestBuilder load(Object model) {
        return new RequestBuilder(context).load(model);
    }
}
