/*
 * Draws a black backdrop with white text near the centre and three white dots after it that bob up
 * and down without end. Text metrics are measured first. The dot positions and the animators' y
 * ranges are both derived from those metrics, so the constructor's order matters. Each dot has an
 * ObjectAnimator that drives a Property reading and writing that dot's y. Every animation frame
 * invalidates the drawable so draw repaints the new positions. A bounds change ends any running
 * animators and restarts them 100 ms apart per dot.
 */
package app.cache.view;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Property;
import android.view.animation.CycleInterpolator;

import app.cache.util.ScreenSizeUtil;

import java.util.ArrayList;
import java.util.List;

public class BouncingDotsDrawable extends Drawable implements Animatable {
    /**
     * One property per dot, in dot order. Despite the "radius" name, each one reads and writes the
     * dot's y through readDotY and setDotY.
     */
    public List<Property<BouncingDotsDrawable, Integer>> radiusProperties;
    public String text;
    /** = Dot Size */
    public int dotRadius = 8;
    public List<Dot> dots;
    /**
     * Horizontal gap in pixels between the end of the text and the first dot, and between
     * neighbouring dots.
     */
    public int dotSpacing = 30;
    public List<ValueAnimator> animators;
    public Paint textPaint;
    public Paint dotPaint;
    /**
     * Left end of the text baseline passed to drawText. layoutText sets it before initDots and
     * initAnimators read it.
     */
    public int textX;
    public int textY;
    public int textWidth;
    public int textHeight;

    /**
     * The order is required. initTextPaint measures the text, initDots places the dots from that,
     * and initAnimators builds the y ranges from textY and textHeight. In another order they would
     * read zeros.
     */
    public BouncingDotsDrawable(Activity context, String text) {
        this.text = text;
        initTextPaint(context);
        initDots();
        initAnimators();
    }

    public final void initAnimators() {
        radiusProperties = new ArrayList<>();
        radiusProperties.add(createRadiusProperty(0));
        radiusProperties.add(createRadiusProperty(1));
        radiusProperties.add(createRadiusProperty(2));
        animators = new ArrayList<>();
        // With integer division and textHeight 50, the range runs from textY-25 to textY-15. Under
        // CycleInterpolator(1) the y swings 10 pixels either side of textY-25 and comes back. If
        // textHeight is under 10, both ends equal textY and the dot stays still.
        animators.add(
                createAnimator(PropertyValuesHolder.ofInt(
                        radiusProperties.get(0),
                        textY - (textHeight / 10 *5),
                        textY - (textHeight / 10 *3)
                ))
        );
        animators.add(
                createAnimator(PropertyValuesHolder.ofInt(
                        radiusProperties.get(1),
                        textY - (textHeight / 10 *5),
                        textY - (textHeight / 10 *3)
                ))
        );
        animators.add(
                createAnimator(PropertyValuesHolder.ofInt(
                        radiusProperties.get(2),
                        textY - (textHeight / 10 *5),
                        textY - (textHeight / 10 *3)
                ))
        );
    }

    public final void initTextPaint(Activity context) {
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // This size fixes the bounds that layoutText measures, and through them every position.
        textPaint.setTextSize(70);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        textPaint.setStrokeWidth(7);
        textPaint.setStrokeCap(Paint.Cap.ROUND);
        layoutText(context);
    }

    public final void initDots() {
        dots = new ArrayList<>();
        // Dots sit 30, 60 and 90 pixels past the end of the text, and all start on the text
        // baseline.
        dots.add(
                new Dot(
                        textX + textWidth + dotSpacing,
                        textY,
                        dotRadius
                )
        );
        dots.add(
                new Dot(
                        textX + textWidth + (dotSpacing * 2),
                        textY,
                        dotRadius
                )
        );
        dots.add(
                new Dot(
                        textX + textWidth + (dotSpacing * 3),
                        textY,
                        dotRadius
                )
        );
        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(Color.WHITE);
        dotPaint.setAntiAlias(false);
        dotPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public final void layoutText(Activity context) {
        Rect bounds = new Rect();
        textPaint.getTextBounds(
                text, 0, text.length(), bounds
        );

        this.textWidth = bounds.width();
        this.textHeight = bounds.height();
        // Example: a screen 1080 pixels wide and text 300 pixels wide gives 540-150-50 = 340. The
        // text then ends at 640 and the dots sit at 670, 700 and 730.
        int textX = (ScreenSizeUtil.getScreenWidth(context) / 2) - (this.textWidth / 2) - 50;
        // The baseline is the screen's vertical centre minus half the text height.
        int textY = (ScreenSizeUtil.getScreenHeight(context) / 2) - (this.textHeight / 2);
        this.textX = textX;
        this.textY = textY;
    }

    /**
     * An out-of-range index returns 0 instead of throwing, so the property getter cannot fail.
     */
    public final int readDotY(int index) {
        if (dots != null && dots.size() > index) {
            return dots.get(index).getY();
        }
        return 0;
    }

    /**
     * An out-of-range index is ignored without any error.
     */
    public final void setDotY(int y, int index) {
        if (dots != null && dots.size() > index)
            dots.get(index).setY(y);
    }

    @Override
    public void draw(Canvas canvas) {
        // The whole canvas is painted black whatever the bounds are, which matches getOpacity
        // returning OPAQUE.
        canvas.drawColor(Color.BLACK);
        canvas.drawText(text, textX, textY, textPaint);
        for (Dot dot : dots) {
            // CX , CY , Radius.
            canvas.drawCircle(dot.getX(), dot.getY(), dot.getRadius(), dotPaint);
        }
    }

    /**
     * This is how ObjectAnimator reaches a dot: get and set go through the static helpers to
     * readDotY and setDotY for the captured index.
     */
    public final Property<BouncingDotsDrawable, Integer> createRadiusProperty(final int index) {
        return new Property<BouncingDotsDrawable, Integer>(
                Integer.class,
                "radius") {
            @Override
            public Integer get(BouncingDotsDrawable object) {
                return BouncingDotsDrawable.getDotYValue(object, index);
            }

            @Override
            public void set(BouncingDotsDrawable object, Integer value) {
                BouncingDotsDrawable.setDotYValue(object, value, index);
            }
        };
    }

    public final ObjectAnimator createAnimator(PropertyValuesHolder holder) {
        // The animator targets this drawable, and the Property inside the holder selects which dot
        // moves.
        final ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(
                this,
                holder
        );
        animator.setDuration(800);
        // Each frame calls invalidateSelf so draw runs with the updated y. Without it, the dots
        // would move only on unrelated redraws.
        animator.addUpdateListener(
                new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        invalidateSelf();
                    }
                }
        );
        // CycleInterpolator(1) runs each 800 ms pass through one full sine wave, so the value ends
        // where it began and the endless repeat loops without a jump.
        animator.setInterpolator(
                new CycleInterpolator(1)
        );
        animator.setRepeatCount(ValueAnimator.INFINITE);
        start();
        return animator;
    }

    /**
     * Posts each animator's start to the main looper with a delay of index*100 ms (0, 100 and
     * 200). This offset alone puts the three dots out of phase, since their ranges are identical.
     */
    public final void startStaggeredAnimations() {
        if (animators != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            for (int index = 0; index < animators.size(); ++index) {
                int dotIndex = index;
                handler.postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                ((ValueAnimator) getAnimators(BouncingDotsDrawable.this).get(dotIndex))
                                        .start();
                            }
                        },
                        index * 100   // 每个点错开100ms
                );
            }
        }
    }

    @Override
    public boolean isRunning() {
        // Only the first animator is checked, and it stands for all three.
        return animators != null && animators.get(0)
                .isRunning();
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // stop calls end() on each animator, which jumps it to its end value, so the staggered
        // restart always begins fresh.
        if (isRunning()) {
            stop();
        }
        startStaggeredAnimations();   // 使用错开的启动方式
    }

    @Override
    public void setAlpha(int i) {
        // Only the text paint is affected; the dots keep full opacity and no filter.
        textPaint.setAlpha(i);
    }

    @Override
    public void setColorFilter(ColorFilter colorfilter) {
        textPaint.setColorFilter(colorfilter);
    }

    @SuppressLint("WrongConstant")
    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }

    @Override
    public void start() {
        if (animators != null) {
            // Starts all three animators at once, unlike startStaggeredAnimations.
            for (ValueAnimator animator : animators) {
                animator.start();
            }
        }
    }

    @Override
    public void stop() {
        if (animators != null) {
            for (ValueAnimator animator : animators) {
                animator.end();
            }
        }
    }

    /**
     * Static bridges that let the anonymous Property classes call the instance accessors.
     */
    public static int getDotYValue(BouncingDotsDrawable instance, int index) {
        return instance.readDotY(index);
    }

    public static void setDotYValue(BouncingDotsDrawable instance, int value, int index) {
        instance.setDotY(value, index);
    }

    public static List getAnimators(BouncingDotsDrawable instance) {
        return instance.animators;
    }

    /**
     * An inner class holding one dot's position and radius. Only y is changed after construction,
     * through setY.
     */
    public class Dot {
        public int x;
        public int y;
        public int radius;

        public Dot(int x, int y, int radius) {
            this.x = x;
            this.y = y;
            this.radius = radius;
        }

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }

        public void setY(int y) {
            this.y = y;
        }

        public int getRadius() {
            return radius;
        }

    }

}
