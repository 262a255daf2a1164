/*
 * Animates two view properties, named by decoded strings, from 0 to 1 together, looping in 1250 ms
 * cycles through a piecewise interpolator that shapes a pulse; the reverse flag changes how each
 * cycle starts.
 */
package ui.animation;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;

import app.strings.AltStringDecoder;
import app.strings.StringDecoder;

public class PulseEffect extends AnimationEffect {

    public boolean reverse;

    public PulseEffect(boolean reverse) {
        this.reverse = reverse;
        setDuration(1250);
        // -1 equals ValueAnimator.INFINITE, so the pulse loops until cancel is called.
        setRepeatCount(-1);
        setRepeatMode(ValueAnimator.RESTART);
    }

    @Override
    public void buildAnimators(View target) {
        ObjectAnimator firstAnimator = ObjectAnimator.ofFloat(target, AltStringDecoder.decode(new byte[]{}, 23), 0f, 1f);
        ObjectAnimator secondAnimator = ObjectAnimator.ofFloat(target, StringDecoder.decode(new byte[]{}, 226), 0f, 1f);
        getAnimatorSet().playTogether(firstAnimator, secondAnimator);
        // Both animators run from 0 to 1, so each property's value equals this function's output.
        getAnimatorSet().setInterpolator(new TimeInterpolator() {
            @Override
            public float getInterpolation(float input) {
                float newScalue = input;
                // Worked values without reverse: input 0.1 gives 1.0, 0.3 gives 1.0025, 0.5 gives
                // 1.0815, 0.7 gives 0.9592, 0.84 gives 0.9976 and 0.9 gives 0.97; with reverse the
                // output holds 0 before 0.24 and ramps to about 1.1 by 0.48.
                if (newScalue < 0.24d) {
                    newScalue = 1.0f;
                    if (PulseEffect.this.reverse) {
                        newScalue = 0.0f;
                    }
                } else if (0.24d <= newScalue && newScalue < 0.48d) {
                    newScalue = PulseEffect.this.reverse ? (input - 0.24f) * 4.583f : 1 + 0.042f * (input - 0.24f);
                } else if (newScalue >= 0.48d && newScalue < 0.664f) {
                    newScalue = 1.1f + (0.924f * (0.48f - input));
                } else if (newScalue >= 0.664f && newScalue < 0.8f) {
                    newScalue = 0.93f + (0.81f * (input - 0.664f));
                } else if (newScalue >= 0.8f && newScalue < 0.88f) {
                    newScalue = 1.04f + (1.06f * (0.8f - input));
                } else if (newScalue < 0.85f || newScalue > 1.0f) {
                    newScalue = input;
                } else {
                    newScalue = 0.955f + (0.3f * (input - 0.85f));
                }
                return newScalue;
            }
        });
    }
}
