/*
 * Shows rich text through a RichTextWidget. setAttribute parses text, size, colour, line counts
 * and alignment into fields, and applyProperties pushes them all onto the widget, handing text to
 * setRichText. Unlike DecoratedTextView it has no decoration attribute, and text goes on exactly
 * as stored, including null or "null".
 */
package app.view.text;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import sdk.ui.widget.base.component.text.RichTextWidget;

import app.core.render.dynamic.view.BaseWidget;
import app.core.render.dynamic.util.ColorUtils;

public class RichTextView extends BaseWidget {
    public String text;
    public float textSize;
    public int textColor;
    public int lines;
    /**
     * Starts with no limit, so only a maxLines attribute narrows it.
     */
    public int maxLines = Integer.MAX_VALUE;
    public int gravity = 2;

    public RichTextView(Context context) {
        super(context);
    }

    public RichTextWidget createTextView() {
        return new RichTextWidget(context);
    }

    @Override
    public View createView() {
        return createTextView();
    }

    @Override
    public void applyProperties() {
        // Casts view to RichTextWidget, so it relies on view holding the widget createView
        // returned. Every field is sent on each call, so attributes never set go out as their
        // defaults: textSize 0, textColor 0, gravity 2.
        super.applyProperties();
        ((RichTextWidget) this.view).setRichText(text);
        ((RichTextWidget) this.view).setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        ((RichTextWidget) this.view).setTextColor(textColor);
        ((RichTextWidget) this.view).setLines(lines);
        ((RichTextWidget) this.view).setMaxLines(maxLines);
        ((RichTextWidget) this.view).setGravity(gravity);
    }

    /**
     * The switch on a null value throws NullPointerException. Matching is case-sensitive, so
     * "Center" falls through to the default.
     */
    public final int parseGravity(String value) {
        switch (value) {
            case "left":
                return Gravity.LEFT;
            case "right":
                return Gravity.RIGHT;
            case "center":
                return Gravity.CENTER;
        }
        // unrecognised values fall back to the field's default gravity
        return 2;
    }

    @Override
    public void setAttribute(String key, String value) {
        // An empty key returns before the base class sees it. "textSize", "lines" and "maxLines"
        // throw NumberFormatException on non-numeric values such as "3x".
        if (TextUtils.isEmpty(key))
            return;
        super.setAttribute(key, value);
        switch (key) {
            case "text":
                this.text = value;
                break;
            case "textSize":
                this.textSize = Float.parseFloat(value);
                break;
            case "textColor":
                this.textColor = ColorUtils.parseColor(value);
                break;
            case "lines":
                this.lines = Integer.parseInt(value);
                break;
            case "maxLines":
                this.maxLines = Integer.parseInt(value);
                break;
            case "textAlign":
                this.gravity = parseGravity(value);
                break;
        }
    }
}
