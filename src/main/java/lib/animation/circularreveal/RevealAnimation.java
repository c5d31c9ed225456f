/*
 * Each preparation builds a fresh RevealValues for the target at startRadius. It animates that
 * radius to endRadius through the inherited REVEAL property and adds the animator to
 * BaseAnimation's set. The evaluator variant only adds the easing as the animator's evaluator.
 */
package lib.animation.circularreveal;

import android.animation.ObjectAnimator;
import android.view.View;

import lib.animation.BaseAnimation;
import lib.animation.easing.BaseEasing;

/**
 * Reveals the target in a growing circle from (centerX, centerY).
 */
public class RevealAnimation extends BaseAnimation {

    private final int centerX;
    private final int centerY;
    private final float startRadius;
    private final float endRadius;

    public RevealAnimation(int centerX, int centerY, float startRadius, float endRadius) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.startRadius = startRadius;
        this.endRadius = endRadius;
    }

    /**
     * The radius is animated through BaseAnimation's REVEAL property, which redraws the target on
     * each frame.
     */
    @Override
    protected void onPreAnimate(View targetView) {
        getAnimatorSet().play(radiusAnimator(targetView));
    }

    @Override
    protected void onPreAnimateWithEvaluator(View target, BaseEasing baseEasing) {
        ObjectAnimator animator = radiusAnimator(target);
        // setEvaluator takes a TypeEvaluator, so the easing replaces the default float
        // interpolation between the two radii.
        animator.setEvaluator(baseEasing);
        getAnimatorSet().play(animator);
    }

    private ObjectAnimator radiusAnimator(View target) {
        // A new holder on each call, so preparing twice makes two independent radius animators for
        // the same target.
        RevealValues values = new RevealValues(target, centerX, centerY, startRadius);
        return ObjectAnimator.ofFloat(values, REVEAL, startRadius, endRadius);
    }
}
