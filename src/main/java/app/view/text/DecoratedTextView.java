/*
 * Renders plain TextView text with size, colour, line limits, alignment and an optional underline
 * or strikethrough. setAttribute parses string attributes into fields, and applyProperties copies
 * them onto the TextView in one pass, sending text and decoration through setText2 and
 * setPaintFlags2. Both setters also store their argument, so they can change one property on an
 * existing view.
 */
package app.view.text;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import app.core.render.dynamic.view.BaseWidget;
import app.core.render.dynamic.util.ColorUtils;

public class DecoratedTextView extends BaseWidget {
    public String text;
    public float textSize;
    /**
     * Holds one decoration flag, or Integer.MAX_VALUE for none. Its starting value 0 makes
     * setPaintFlags2 clear both decorations.
     */
    public int paintFlags;
    public int textColor;
    public int lines;
    public int maxLines = Integer.MAX_VALUE;
    /**
     * 2 is the same value parseGravity returns for unrecognised alignments.
     */
    public int gravity = 2;

    public DecoratedTextView(Context context) {
        super(context);
    }

    /**
     * Both decoration bits are cleared before the new flag is ORed in, so switching from underline
     * to strikethrough replaces it instead of stacking. All other paint bits are kept.
     */
    public void setPaintFlags2(int paintFlags) {
        this.paintFlags = paintFlags;
        // Integer.MAX_VALUE means no decoration; the view's flags are left unchanged
        if (paintFlags == Integer.MAX_VALUE)
            return;
        ((TextView) view).setPaintFlags((((TextView) view).getPaintFlags() & ~(Paint.UNDERLINE_TEXT_FLAG | Paint.STRIKE_THRU_TEXT_FLAG)) | paintFlags);
    }

    /**
     * An empty or null text is stored but leaves the view showing its previous text. The literal
     * string "null" is shown as blank.
     */
    public void setText2(String text) {
        this.text = text;
        if (TextUtils.isEmpty(text))
            return;
        if (TextUtils.equals("null", text))
            this.text = "";
        ((TextView) view).setText(this.text);
    }

    @Override
    public View createView() {
        return createTextView();
    }

    /**
     * setLines sets both the minimum and maximum line count, so setMaxLines must come after it to
     * set the maximum again. With defaults 0 and Integer.MAX_VALUE, the result is no minimum and
     * no maximum. textSize is applied in dp, so 14 means 14dp.
     */
    @Override
    public void applyProperties() {
        super.applyProperties();
        if (TextUtils.equals("null", text))
            text = "";
        this.setText2(text);
        ((TextView) this.view).setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        ((TextView) this.view).setTextColor(textColor);
        ((TextView) this.view).setLines(lines);
        ((TextView) this.view).setMaxLines(maxLines);
        ((TextView) this.view).setGravity(gravity);
        this.setPaintFlags2(paintFlags);
    }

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

    public TextView createTextView() {
        return new TextView(context);
    }

    /**
     * Unknown values map to the same Integer.MAX_VALUE as "none", so an unrecognised decoration
     * leaves the view's flags as they were.
     */
    public final int parsePaintFlags(String value) {
        switch (value) {
            case "none":
                return Integer.MAX_VALUE;
            case "underline":
                return Paint.UNDERLINE_TEXT_FLAG;
            case "strikethrough":
                return Paint.STRIKE_THRU_TEXT_FLAG;
        }
        return Integer.MAX_VALUE;
    }

    @Override
    public void setAttribute(String key, String value) {
        // An empty key returns before the base class sees it. Numeric keys use parseFloat or
        // parseInt, so a value like "12sp" throws NumberFormatException to the caller.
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
            case "textDecoration":
                this.paintFlags = parsePaintFlags(value);
                break;
        }
    }
}
