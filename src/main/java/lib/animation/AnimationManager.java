/*
 * Starts a fluent animation setup. with() builds a Compositor, whose constructor binds the view
 * through BaseAnimation.targetView. Each Compositor setter forwards to the animation and returns
 * it, so a chain continues on BaseAnimation itself rather than on the Compositor.
 */
package lib.animation;

import android.animation.Animator;
import android.view.View;
import android.view.animation.Interpolator;

import lib.animation.easing.BaseEasing;

public class AnimationManager {

    private AnimationManager() {
        throw new UnsupportedOperationException("Don't init me");
    }

    public static Compositor with(View targetView, BaseAnimation animation) {
        return new Compositor(targetView, animation);
    }

    public static final class Compositor {
        private BaseAnimation animation;

        /**
         * Binding here creates the animation's AnimatorSet, which the listener and interpolator
         * setters below need to exist.
         */
        public Compositor(final View targetView, final BaseAnimation animation) {
            this.animation = animation;
            this.animation.targetView(targetView);
        }

        public BaseAnimation setEvaluator(BaseEasing baseEasing) {
            return this.animation.setEvaluator(baseEasing);
        }

        public BaseAnimation setDuration(long duration) {
            return this.animation.setDuration(duration);
        }

        /**
         * Forwards to setStartDelay; the delay takes effect only in onAnimate.
         */
        public BaseAnimation setDelay(long delay) {
            return this.animation.setStartDelay(delay);
        }

        public BaseAnimation addAnimatorListener(Animator.AnimatorListener listener) {
            return this.animation.addAnimatorListener(listener);
        }

        public BaseAnimation setAnimationInterpolator(Interpolator interpolator) {
            return this.animation.setAnimationInterpolator(interpolator);
        }
    }
}
