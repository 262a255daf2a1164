package pl.droidsonroids.gif;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Stand-in for the GIF library's view (android-gif-drawable, served only as an AAR): an ImageView
 * that runs its image and background while it is on screen when they are animated drawables.
 */
public class GifImageView extends ImageView {

    public GifImageView(Context context) {
        super(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        animate(getDrawable(), true);
        animate(getBackground(), true);
    }

    @Override
    protected void onDetachedFromWindow() {
        animate(getDrawable(), false);
        animate(getBackground(), false);
        super.onDetachedFromWindow();
    }

    private static void animate(Drawable drawable, boolean run) {
        if (drawable instanceof Animatable) {
            if (run) {
                ((Animatable) drawable).start();
            } else {
                ((Animatable) drawable).stop();
            }
        }
    }
}
