package app.core.render.dynamic.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import app.core.render.dynamic.util.ColorUtils;

/**
 * A template widget: it takes the template's attributes one by one (setAttribute), makes its view
 * (createView) and puts the attributes on it (applyProperties).
 */
public abstract class BaseWidget {
    public Context context;
    public View view;
    public int backgroundColor;
    public boolean hasBackground;

    public BaseWidget(Context context) {
        this.context = context;
    }

    public abstract View createView();

    // makes the view on first use, then puts the attributes common to all widgets on it
    public void applyProperties() {
        if (view == null)
            view = createView();
        if (hasBackground)
            view.setBackgroundColor(backgroundColor);
    }

    public void setAttribute(String key, String value) {
        if (TextUtils.equals(key, "backgroundColor")) {
            backgroundColor = ColorUtils.parseColor(value);
            hasBackground = true;
        }
    }
}
