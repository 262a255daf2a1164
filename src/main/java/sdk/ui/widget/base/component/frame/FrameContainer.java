package sdk.ui.widget.base.component.frame;

import android.content.Context;
import android.widget.FrameLayout;

import app.core.render.dynamic.view.BaseView;

/** The frame widget's view: a FrameLayout that knows the widget it shows. */
public class FrameContainer extends FrameLayout {
    public BaseView<?> widget;

    public FrameContainer(Context context) {
        super(context);
    }

    public void bind(BaseView<?> widget) {
        this.widget = widget;
    }
}
