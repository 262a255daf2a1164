package com.miui.zeus.mimo.sdk.activate.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import app.image.ImageCache;

/**
 * Content of the popup of style B: the app's icon beside the title and the buttons of style A.
 */
public class ActivatePopupStyleViewB extends ActivatePopupStyleViewA {

    public final ImageView imageView;

    public ActivatePopupStyleViewB(Context context) {
        super(context);
        imageView = new ImageView(context);
        addView(imageView, 0);
    }

    public static ActivatePopupStyleViewB create(Activity activity) {
        return new ActivatePopupStyleViewB(activity);
    }

    public void setImage(String url) {
        ImageCache.getInstance4().load2(getContext(), url, new ImageCache.LoadListener() {
            @Override
            public void onLoaded(String url, Bitmap bitmap) {
                imageView.setImageBitmap(bitmap);
            }

            @Override
            public void onError(String url, String error) {
            }
        });
    }
}
