/*
 * Builds a translationY animator from the view's height down to 0 and plays it in the inherited
 * animator set, optionally with the easing as its evaluator.
 */
package lib.animation.sliding;

import android.animation.ObjectAnimator;
import android.view.View;

import lib.animation.BaseAnimation;
import lib.animation.easing.BaseEasing;

/**
 * Slides the target up from below its own height into place.
 */
public class SlideInFromBottomAnimation extends BaseAnimation {

    private ObjectAnimator slide(View target) {
        // Height is read when the animator is built, so a view that has not been laid out yet has
        // height 0 and does not move.
        return ObjectAnimator.ofFloat(target, "translationY", target.getHeight(), 0);
    }

    @Override
    protected void onPreAnimate(View targetView) {
        getAnimatorSet().play(slide(targetView));
    }

    @Override
    protected void onPreAnimateWithEvaluator(View target, BaseEasing baseEasing) {
        ObjectAnimator animator = slide(target);
        animator.setEvaluator(baseEasing);
        getAnimatorSet().play(animator);
    }
}
