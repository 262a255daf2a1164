/*
 * Shows a score as a rating bar. setAttribute parses score, size and highLightColor into fields,
 * and applyProperties pushes all three to the RatingBarWidget from createView in a single
 * setRating call.
 */
package app.view.highlight;

import android.content.Context;
import android.view.View;

import sdk.ui.widget.base.component.rating.RatingBarWidget;

import app.core.render.dynamic.view.BaseWidget;
import app.core.render.dynamic.util.ColorUtils;

public class HighLightView extends BaseWidget {
    public float score;
    public int highLightColor, size;
    public HighLightView(Context context) {
        super(context);
    }

    public RatingBarWidget createProgressView() {
        RatingBarWidget view = new RatingBarWidget(context);
        view.bind(this);
        return view;
    }


    @Override
    public View createView() {
        return createProgressView();
    }

    /**
     * Casts view to RatingBarWidget, so it relies on view holding the widget createView returned.
     * Values from setAttribute reach the widget only here.
     */
    @Override
    public void applyProperties() {
        super.applyProperties();
        ((RatingBarWidget) this.view).setRating(score, highLightColor, size, 5);

    }

    @Override
    public void setAttribute(String key, String value) {
        super.setAttribute(key, value);
        switch (key) {
            case "score":
                // A score that is not a number, such as "abc", becomes 5 instead of failing. size
                // has no such guard, so "abc" there throws NumberFormatException out of
                // setAttribute.
                try {
                    this.score = Float.parseFloat(value);
                } catch (NumberFormatException ex) {
                    this.score = 5f;
                }
                break;
            case "size":
                this.size = Integer.parseInt(value);
                break;
            case "highLightColor":
                this.highLightColor = ColorUtils.parseColor(value);
                break;
            case "lowLightColor":
                // parsed but not used
                ColorUtils.parseColor(value);
                break;

        }
    }
}
