package sdk.ui.widget.base.component.text;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

/** A TextView that shows its text as HTML (bold, colours, links and so on). */
public class RichTextWidget extends TextView {

    public RichTextWidget(Context context) {
        super(context);
    }

    public void setRichText(String text) {
        if (TextUtils.isEmpty(text)) {
            setText("");
            return;
        }
        setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
    }
}
