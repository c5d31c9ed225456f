/*
 * Static-only factory whose constructor throws; each call returns a new SlideInFromBottomAnimation
 * typed as BaseAnimation.
 */
package lib.animation;

import lib.animation.sliding.SlideInFromBottomAnimation;

public class AnimationFactory {

    private AnimationFactory() {
        throw new UnsupportedOperationException();
    }

    /**
     * 从下往上 滑入动画
     */
    public static BaseAnimation orderSlideInFromBottomAnimation() {
        return new SlideInFromBottomAnimation();
    }
}
