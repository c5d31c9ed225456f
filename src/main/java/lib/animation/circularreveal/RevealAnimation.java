package lib.animation.circularreveal;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewAnimationUtils;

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
     * A view on screen is clipped by the platform's reveal; a detached one only gets the radius
     * animated, as there is nothing to draw yet.
     */
    @Override
    protected void onPreAnimate(View targetView) {
        Animator animator = targetView.isAttachedToWindow()
                ? ViewAnimationUtils.createCircularReveal(targetView, centerX, centerY, startRadius, endRadius)
                : radiusAnimator(targetView);
        getAnimatorSet().play(animator);
    }

    @Override
    protected void onPreAnimateWithEvaluator(View target, BaseEasing baseEasing) {
        ObjectAnimator animator = radiusAnimator(target);
        animator.setEvaluator(baseEasing);
        getAnimatorSet().play(animator);
    }

    private ObjectAnimator radiusAnimator(View target) {
        RevealValues values = new RevealValues(target, centerX, centerY, startRadius);
        return ObjectAnimator.ofFloat(values, REVEAL, startRadius, endRadius);
    }
}
