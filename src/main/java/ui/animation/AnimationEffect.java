/*
 * Holds repeat, duration and interpolator settings for an AnimatorSet that subclasses fill in
 * buildAnimators. Callers first call animateView, which resets the target view and lets the
 * subclass add its animators, then start, which copies the stored repeat settings onto each child
 * ValueAnimator and the duration onto the whole set.
 */
package ui.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.List;

/**
 * Base class for animation helpers. Wraps an {@link AnimatorSet} so callers can configure repeats,
 * duration and interpolators in a reusable way.
 */
public abstract class AnimationEffect {

    public long duration = 1000;
    public int repeatCount = 0;
    public int repeatMode = ValueAnimator.RESTART;
    public AnimatorSet animatorSet = new AnimatorSet();

    public AnimationEffect setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
        return this;
    }

    /**
     * PulseEffect sets its own interpolator in buildAnimators, so on that subclass a value set
     * here before animateView is replaced.
     */
    public AnimationEffect setInterpolator(Interpolator interpolator) {
        getAnimatorSet().setInterpolator(interpolator);
        return this;
    }

    /**
     * Must follow animateView: with no children added yet, the loop does nothing and an empty set
     * starts.
     */
    public void start() {
        AnimatorSet animatorSet = getAnimatorSet();
        List<Animator> childAnimations = animatorSet.getChildAnimations();
        for (int i = 0; i < childAnimations.size(); i++) {
            Animator animator = childAnimations.get(i);
            // Repeat count and mode exist only on ValueAnimator, so other child types keep their
            // own settings.
            if (animator instanceof ValueAnimator) {
                ((ValueAnimator) animator).setRepeatCount(repeatCount);
                ((ValueAnimator) animator).setRepeatMode(repeatMode);
            }
        }
        getAnimatorSet().setDuration(duration);
        getAnimatorSet().start();
    }

    public void cancel() {
        getAnimatorSet().cancel();
    }

    public boolean isRunning() {
        return getAnimatorSet().isRunning();
    }

    public AnimationEffect setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
        return this;
    }

    public AnimationEffect animateView(View target) {
        resetView(target);
        buildAnimators(target);
        return this;
    }

    /**
     * Restores alpha, scale, translation and rotation to neutral so a new animation does not begin
     * from values left by an earlier one.
     */
    public void resetView(View target) {
        if (target != null) {
            target.setAlpha(1);
            target.setScaleX(1);
            target.setScaleY(1);
            target.setTranslationX(0);
            target.setTranslationY(0);
            target.setRotation(0);
            target.setRotationY(0);
            target.setRotationX(0);
        }
    }

    public abstract void buildAnimators(View target);

    public AnimationEffect setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public AnimatorSet getAnimatorSet() {
        return animatorSet;
    }
}
