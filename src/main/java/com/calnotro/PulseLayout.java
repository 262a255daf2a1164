/*
 * Draws a pulsing circle badge: the constructor adds three CircleViews, a centered TextView and
 * three ImageViews as children, and the first measure that has an exact width and height sizes
 * them and starts looping AnimatorSets. The two front circles repeatedly grow and fade half a
 * cycle apart, while the three images sweep right across the circle with staggered delays.
 * Detaching cancels and discards every animator and resets the flag, so the next measure rebuilds
 * them. Callers set colors through setHaloColor and setCircleColor and reach the text through
 * getLabel.
 */
package com.calnotro;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.shapes.CircleView;
import com.ss.dbyly.mi.R;

import app.event.DisplayUtils.DensityUtil;
import app.strings.StringDecoder;

import java.util.ArrayList;
import java.util.List;

public class PulseLayout extends RelativeLayout {

	/**
	 * Sizes taken only from EXACTLY measure specs; they stay 0 under other modes, which keeps
	 * onMeasure from ever applying sizes.
	 */
	private int measuredWidth;
	private int measuredHeight;
    private boolean sizeApplied;

	private TextView label;
	
	private CircleView primaryCircle, secondaryCircle;
	
	private CircleView haloCircle;
	
	private ImageView wave1, wave2, wave3;
	
	/**
	 * Filled by applySize and its helpers, started together at the end of applySize, and emptied
	 * on detach so animators are never duplicated.
	 */
	private List<AnimatorSet> animators = new ArrayList<AnimatorSet>();
	
	public PulseLayout(Context context) {
		this(context, null);
	}
	
	public PulseLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PulseLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		initViews();
	}
	
	/**
	 * The waveDistance step uses integer math, e.g. measuredHeight 300 and circleRadius 200 give
	 * (100*2)/3 = 66. Then waveScaleX = 466/400 = 1.165 and waveScaleY = 266/200 = 1.33. The
	 * middle keyframe sits two thirds of the way, e.g. 1.11 for X.
	 */
	private AnimatorSet createWaveAnimator(final CircleView view, long delay, int circleSize, int circleRadius) {
		AnimatorSet transitionSet = new AnimatorSet();
		final int waveDistance = ((measuredHeight - circleRadius) * 2 / 3);
		final float waveScaleX = (circleSize + waveDistance) * 1.0f / circleSize;
		final float waveScaleY = (circleRadius + waveDistance) * 1.0f / circleRadius;
		
		ObjectAnimator scaleAnimX = ObjectAnimator.ofFloat(view, StringDecoder.decode(new byte[]{}, 251), 1.0f, (waveScaleX - 1.0f) * 2 / 3 + 1, waveScaleX );
		ObjectAnimator scaleAnimY = ObjectAnimator.ofFloat(view, StringDecoder.decode(new byte[]{}, 151), 1.0f, (waveScaleY - 1.0f) * 2 / 3 + 1, waveScaleY );
		ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(view, StringDecoder.decode(new byte[]{}, 59) , 1.0f, 0.7f, 0.0f);
		
		scaleAnimX.setRepeatCount(ValueAnimator.INFINITE);
		scaleAnimY.setRepeatCount(ValueAnimator.INFINITE);
		alphaAnim.setRepeatCount(ValueAnimator.INFINITE);
		
		transitionSet.setDuration(2000);
		transitionSet.setStartDelay(delay);
		transitionSet.play(scaleAnimX).with(scaleAnimY).with(alphaAnim);
		
		return transitionSet;
	}

    /**
     * With endPosition 300: baseFragWidth 10, snapOffset 2, moveOffset ≈ 8.29. Frames 0 to 34 step
     * evenly to about 281.7, then frames 35 to 39 are 292, 294, 296, 298 and 300, so the last
     * frame always equals endPosition. Both 40-value keyframe arrays are spread evenly over the
     * 2000 ms cycle.
     */
    private AnimatorSet createPulseAnimator(View view, long startDelay, int endPosition) {
        AnimatorSet animSet = new AnimatorSet();
        ObjectAnimator objectAnima;

        float baseDuration = 2000f;
        float baseFragWidth = endPosition / 30f;
        float snapOffset = baseFragWidth / 5f;
        float moveOffset = baseFragWidth * 29f / 35f;

        float[] translationsX = new float[40];
        for (int i = 0; i < 35; i++)
            translationsX[i] = i * moveOffset;
        int flag = 1;
        for (int i = 35; i < 40; i ++) {
            translationsX[i] = endPosition - baseFragWidth + snapOffset * flag;
            flag++;
        }
        objectAnima = ObjectAnimator.ofFloat(view, StringDecoder.decode(new byte[]{}, 48), translationsX);

        // fade in, hold, then fade out over the sweep
        float[] alphaValues = new float[]{0.0f, 0.15f, 0.2f, 0.3f, 0.4f, 0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f,
                1.0f, 0.9583334f, 0.9166667f, 0.875f, 0.8333334f, 0.7916667f, 0.75f, 0.7083334f, 0.6666667f, 0.625f,
                0.5833334f, 0.5416667f, 0.5f, 0.45833334f, 0.4166667f, 0.375f, 0.33333334f, 0.2916667f, 0.25f,
                0.20833334f, 0.16666667f, 0.125f, 0.083333336f, 0.041666668f, 0.0f};
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(view, StringDecoder.decode(new byte[]{}, 120), alphaValues);

        objectAnima.setRepeatCount(-1);
        alphaAnim.setRepeatCount(-1);

        animSet.setDuration((long) baseDuration);
        animSet.setStartDelay(startDelay);
        animSet.play(objectAnima).with(alphaAnim);
        return animSet;
    }

	/**
	 * The casts in sizeCircle and on the label rely on initViews having added these children to
	 * this RelativeLayout first. All seven animators are created before the loop, so they start in
	 * the same pass.
	 */
	private void applySize(int circleSize, int circleRadius) {
		sizeCircle(haloCircle, circleSize, circleRadius);
		
		sizeCircle(primaryCircle, circleSize, circleRadius);
		animators.add(createWaveAnimator(primaryCircle, 0, circleSize, circleRadius));
		
		sizeCircle(secondaryCircle, circleSize, circleRadius);
		animators.add(createWaveAnimator(secondaryCircle, 1000, circleSize, circleRadius));

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) label.getLayoutParams();
        lp.height = circleRadius;
        lp.width = circleSize;
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        label.setLayoutParams(lp);

		wave1.setImageResource(R.drawable.wje);
		wave2.setImageResource(R.drawable.wje);
		wave3.setImageResource(R.drawable.wje);
		positionWave(wave1, 0, circleSize, circleRadius);
		positionWave(wave2, 400, circleSize, circleRadius);
		positionWave(wave3, 800, circleSize, circleRadius);
		
		for(AnimatorSet animSet : animators) {
			animSet.start();
		}
	}
	
	/**
	 * Example: measuredWidth 500, circleSize 400, circleRadius 200 give a 40 px image with
	 * rightMargin (500-100)/2 - 50 = 150. The circle's right edge is (500-400)/2 = 50 px from the
	 * parent's right edge. Thus distance = 150 - 50 - delta, and the sweep stops delta pixels
	 * inside the circle's right edge.
	 */
	private void positionWave(ImageView v, long delay, int circleSize, int circleRadius) {
		int waveSize = circleRadius / 5;
		int delta = DensityUtil.dpToPx(getContext(), 10);
		RelativeLayout.LayoutParams params = new LayoutParams(waveSize, waveSize);
		params.rightMargin = (measuredWidth - circleSize / 2) / 2 - circleRadius / 4;
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		v.setLayoutParams(params);

		int distance = params.rightMargin - (measuredWidth - circleSize) / 2 - delta;
		animators.add(createPulseAnimator(v, delay, distance));
	}

	private void initViews() {
		primaryCircle = new CircleView(getContext());
		secondaryCircle = new CircleView(getContext());
		haloCircle = new CircleView(getContext());
		label = new TextView(getContext());
		wave1 = new ImageView(getContext());
		wave2 = new ImageView(getContext());
		wave3 = new ImageView(getContext());
		// Children draw in the order added, so the unanimated halo sits above both pulsing circles
		// at the same size and position, with the label and images on top.
		addView(primaryCircle);
		addView(secondaryCircle);
		addView(haloCircle);
		addView(label);
		addView(wave1);
		addView(wave2);
		addView(wave3);
		label.setBackgroundColor(Color.TRANSPARENT);
		label.setId(R.id.g0z);
		label.setGravity(Gravity.CENTER);
		label.setTypeface(Typeface.DEFAULT_BOLD);
		label.setTextColor(Color.WHITE);
		// The size is given in pixels after converting 9 dp, so it follows screen density rather
		// than the user's font scale.
		label.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dpToPx(getContext(), 9));
	}

	private void sizeCircle(CircleView view, int circleSize, int circleRadius) {
		// The circles are sized as circleSize wide by circleRadius tall, and the corner radius is
		// half the height, e.g. 200 tall gives radius 100.
		LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
		params.width = circleSize;
		params.height = circleRadius;
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		view.setLayoutParams(params);
		view.setRadius(circleRadius / 2);
	}
	
	public TextView getLabel() {
		return label;
	}
	
	public void setHaloColor(int color) {
		ColorDrawable drawable = new ColorDrawable(color);
		haloCircle.setImageDrawable(drawable);
	}
	
	public void setCircleColor(int color) {
		// One ColorDrawable instance is shared by both pulsing circles.
		ColorDrawable drawable = new ColorDrawable(color);
		primaryCircle.setImageDrawable(drawable);
		secondaryCircle.setImageDrawable(drawable);
	}
	
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		try {
			for(AnimatorSet animators : animators) animators.cancel();
			animators.clear();
			// the next measure after attaching again sizes the circles and starts the animators anew
			sizeApplied = false;
		} catch(Exception e) {
		}
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int wMode = MeasureSpec.getMode(widthMeasureSpec);
		int wSize = MeasureSpec.getSize(widthMeasureSpec);
		
		int hMode = MeasureSpec.getMode(heightMeasureSpec);
		int hSize = MeasureSpec.getSize(heightMeasureSpec);
		
		if(wMode == MeasureSpec.EXACTLY) measuredWidth = wSize;
		if(hMode == MeasureSpec.EXACTLY) measuredHeight = hSize;
		
		// Runs once per attachment. After sizeApplied is set, later size changes do not resize the
		// children. Example: 500x300 gives circleRadius 200 and circleSize min(1000, 400) = 400.
		if(!sizeApplied && measuredWidth > 0 && measuredHeight > 0) {
			sizeApplied = true;
			int circleRadius = measuredHeight * 2 / 3;
			int circleSize = measuredWidth * 4 / 5;
			applySize(Math.min(circleRadius*5, circleSize), circleRadius);
		}
	}
	
}
