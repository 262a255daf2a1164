package app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.core.render.dynamic.view.BaseView;
import app.view.frame.FrameView;
import app.view.highlight.HighLightView;
import device.info.FileUtil;
import sdk.ui.widget.base.component.frame.FrameContainer;
import sdk.ui.widget.base.component.rating.RatingBarWidget;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TemplateWidgetsTest {

    private final Application context = RuntimeEnvironment.getApplication();

    // a rating widget takes the template's attributes and renders its stars
    @Test
    public void highLightViewRendersItsAttributes() {
        HighLightView widget = new HighLightView(context);
        widget.setAttribute("score", "3.5");
        widget.setAttribute("size", "16");
        widget.setAttribute("highLightColor", "#ff0000");
        widget.setAttribute("lowLightColor", "#cccccc");
        widget.setAttribute("backgroundColor", "#00ff00");
        widget.applyProperties();

        RatingBarWidget view = (RatingBarWidget) widget.view;
        assertSame(widget, view.widget);
        assertEquals(3.5f, view.rating, 0f);
        assertEquals(5, view.starCount);
        int star = FileUtil.dpToPx(context, 16);
        assertEquals(star, view.starSize);
        assertEquals(Color.GREEN, ((ColorDrawable) view.getBackground()).getColor());
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        assertEquals(5 * star, view.getMeasuredWidth());
        assertEquals(star, view.getMeasuredHeight());
    }

    // a score that is not a number counts as full; a frame child's params combine its gravities
    @Test
    public void badScoreAndFrameChildParams() {
        HighLightView widget = new HighLightView(context);
        widget.setAttribute("score", "n/a");
        widget.applyProperties();
        assertEquals(5f, ((RatingBarWidget) widget.view).rating, 0f);

        FrameView frame = new FrameView(context);
        assertSame(frame, ((FrameContainer) frame.createView()).widget);
        BaseView.BaseParams params = frame.createLayoutParams();
        params.setAttribute(context, "width", "match_parent");
        params.setAttribute(context, "height", "40");
        params.setAttribute(context, "marginTop", "8");
        params.setAttribute(context, "layoutGravity", "center_horizontal|bottom");
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) params.createLayoutParams();
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, lp.width);
        assertEquals(FileUtil.dpToPx(context, 40), lp.height);
        assertEquals(FileUtil.dpToPx(context, 8), lp.topMargin);
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, lp.gravity);
        assertTrue(lp.leftMargin == 0 && lp.bottomMargin == 0);
    }
}
