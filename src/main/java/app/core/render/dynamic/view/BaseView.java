package app.core.render.dynamic.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import device.info.FileUtil;

/**
 * A template widget that holds other widgets in a view of type T; its children's size and margins
 * come through the params it makes (createLayoutParams).
 */
public abstract class BaseView<T extends ViewGroup> extends BaseWidget {

    public BaseView(Context context) {
        super(context);
    }

    public abstract BaseParams createLayoutParams();

    /** A child's size and margins in px; width and height also take match_parent and wrap_content. */
    public abstract static class BaseParams {
        public float width = ViewGroup.LayoutParams.WRAP_CONTENT;
        public float height = ViewGroup.LayoutParams.WRAP_CONTENT;
        public float leftMargin, rightMargin, topMargin, bottomMargin;

        public abstract ViewGroup.LayoutParams createLayoutParams();

        public void setAttribute(Context context, String key, String value) {
            switch (key) {
                case "width":
                    width = parseSize(context, value);
                    break;
                case "height":
                    height = parseSize(context, value);
                    break;
                case "marginLeft":
                    leftMargin = FileUtil.dpToPx(context, Float.parseFloat(value));
                    break;
                case "marginRight":
                    rightMargin = FileUtil.dpToPx(context, Float.parseFloat(value));
                    break;
                case "marginTop":
                    topMargin = FileUtil.dpToPx(context, Float.parseFloat(value));
                    break;
                case "marginBottom":
                    bottomMargin = FileUtil.dpToPx(context, Float.parseFloat(value));
                    break;
            }
        }

        private static float parseSize(Context context, String value) {
            if (TextUtils.equals(value, "match_parent"))
                return ViewGroup.LayoutParams.MATCH_PARENT;
            if (TextUtils.isEmpty(value) || TextUtils.equals(value, "wrap_content"))
                return ViewGroup.LayoutParams.WRAP_CONTENT;
            return FileUtil.dpToPx(context, Float.parseFloat(value));
        }
    }
}
