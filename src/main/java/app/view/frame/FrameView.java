/*
 * Wraps a FrameContainer as a dynamically rendered view and supplies frame-specific layout
 * parameters. createView builds the container and passes this view to it through bind.
 * createLayoutParams hands out a FrameParams. That object collects attributes through setAttribute
 * and later turns its size, margins and parsed layout gravity into FrameLayout.LayoutParams.
 */
package app.view.frame;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import sdk.ui.widget.base.component.frame.FrameContainer;

import app.core.render.dynamic.view.BaseView;

public class FrameView extends BaseView<FrameContainer> {
    public FrameView(Context context) {
        super(context);
    }
    @Override
    public View createView() {
        return createContentView();
    }
    /**
     * The new container is given this view through bind before it is returned, and createView
     * calls this for each view it builds.
     */
    public FrameContainer createContentView() {
        FrameContainer view = new FrameContainer(context);
        view.bind(this);
        return view;
    }


    @Override
    public BaseParams createLayoutParams() {
        return new FrameParams();
    }

    public static class FrameParams extends BaseParams {
        /**
         * -1 means no layout gravity was given. It stays until a layoutGravity attribute arrives,
         * and toFrameLayoutParams copies it unchanged.
         */
        public int layoutGravity = -1;
        @Override
        public ViewGroup.LayoutParams createLayoutParams() {
            return toFrameLayoutParams();
        }

        // combines "|"-separated gravity names into one gravity value
        public final int parseLayoutGravity(String value) {
            if (TextUtils.isEmpty(value))
                return -1;
            // The pipe is escaped because split takes a regular expression. For example,
            // "left|top" yields ["left", "top"], and the loop ORs Gravity.LEFT with Gravity.TOP.
            String[] values = value.split("\\|");
            if (values == null || values.length <= 0)
                return -1;
            int result = 0;
            for (String item : values) {
                result |= parseGravityValue(item);
            }
            return result;
        }
        /**
         * Matching is exact and case-sensitive, so "Left" or " top" with a space returns -1 like
         * any other unknown name.
         */
        public final int parseGravityValue(String value) {
            switch (value) {
                case "left":
                    return Gravity.LEFT;
                case "right":
                    return Gravity.RIGHT;
                case "top":
                    return Gravity.TOP;
                case "bottom":
                    return Gravity.BOTTOM;
                case "center":
                    return Gravity.CENTER;
                case "center_horizontal":
                    return Gravity.CENTER_HORIZONTAL;
                case "center_vertical":
                    return Gravity.CENTER_VERTICAL;
            }
            return -1;
        }
        @Override
        public void setAttribute(Context context, String key, String value) {
            if (TextUtils.isEmpty(key))
                return;
            // The base class handles every non-empty key first, so layoutGravity only adds to what
            // it parses. An empty key is dropped before either sees it.
            super.setAttribute(context, key, value);
            if (TextUtils.equals(key, "layoutGravity"))
                layoutGravity = parseLayoutGravity(value);
        }

        public FrameLayout.LayoutParams toFrameLayoutParams() {
            // width, height and margins are cast to int, which drops any fraction: a width of 12.7
            // becomes 12.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int)width, (int)height);
            params.leftMargin = (int)leftMargin;
            params.rightMargin = (int)rightMargin;
            params.topMargin = (int)topMargin;
            params.bottomMargin = (int)bottomMargin;
            params.gravity = layoutGravity;
            return params;
        }
    }
}
