package ads.jad.loader;

import android.graphics.drawable.Drawable;

import app.empty.Token;

/** Receives an image load's result. */
public abstract class ImageTarget<R> {

    public void onLoadStarted(Drawable placeholder) {
    }

    public void onLoadFailed(Drawable errorDrawable) {
    }

    public abstract void onLoadCleared(Drawable placeholder);

    /** transition: how to show it; null shows it at once. */
    public abstract void onResourceReady(R resource, Token<? super R> transition);
}
