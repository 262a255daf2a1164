package sdk.ui.widget.base.component.rating;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import app.core.render.dynamic.view.BaseWidget;
import device.info.FileUtil;

/**
 * A row of stars, the first {@code rating} of them (fractions too) filled in the highlight colour,
 * the rest drawn as outlines in it.
 */
public class RatingBarWidget extends View {
    public BaseWidget widget;
    public float rating;
    public int starCount;
    public int starSize;
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outline = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();

    public RatingBarWidget(Context context) {
        super(context);
        outline.setStyle(Paint.Style.STROKE);
    }

    public void bind(BaseWidget widget) {
        this.widget = widget;
    }

    // rating of count stars, size in dp
    public void setRating(float rating, int color, int size, int count) {
        this.starCount = Math.max(count, 0);
        this.rating = Math.max(0f, Math.min(rating, starCount));
        this.starSize = FileUtil.dpToPx(getContext(), size);
        fill.setColor(color);
        outline.setColor(color);
        outline.setStrokeWidth(Math.max(1f, starSize / 16f));
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(starSize * starCount, widthMeasureSpec), resolveSize(starSize, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (starSize <= 0)
            return;
        buildStar(starSize / 2f);
        for (int i = 0; i < starCount; i++) {
            canvas.save();
            canvas.translate(i * starSize + starSize / 2f, starSize / 2f);
            canvas.drawPath(star, outline);
            float filled = Math.min(1f, rating - i);
            if (filled > 0) {
                canvas.clipRect(-starSize / 2f, -starSize / 2f, -starSize / 2f + starSize * filled, starSize / 2f);
                canvas.drawPath(star, fill);
            }
            canvas.restore();
        }
    }

    // a five-pointed star around (0, 0)
    private void buildStar(float radius) {
        star.reset();
        float inner = radius * 0.4f;
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float r = i % 2 == 0 ? radius : inner;
            float x = (float) (r * Math.cos(angle));
            float y = (float) (r * Math.sin(angle));
            if (i == 0)
                star.moveTo(x, y);
            else
                star.lineTo(x, y);
        }
        star.close();
    }
}
