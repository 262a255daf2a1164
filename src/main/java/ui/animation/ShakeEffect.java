/*
 * Swings one view property, named by a decoded string, through 0, 10, -10, 6, -6, 3, -3 and back
 * to 0, a decaying shake ending where it began.
 */
package ui.animation;

import android.animation.ObjectAnimator;
import android.view.View;

import app.strings.StringDecoder;

public class ShakeEffect extends AnimationEffect {

    @Override
    public void buildAnimators(View target) {
        ObjectAnimator shake = ObjectAnimator.ofFloat(target, StringDecoder.decode(new byte[]{}, 209),
                new float[]{0, 10, -10, 6, -6, 3, -3, 0});
        getAnimatorSet().playTogether(shake);
    }
}
