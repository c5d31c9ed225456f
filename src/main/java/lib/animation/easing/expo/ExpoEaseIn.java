/*
 * 2^(10(t/d − 1)) is 1/1024 at t = 0, not 0, so t = 0 returns b directly; t = d gives b + c.
 */
package lib.animation.easing.expo;

import lib.animation.easing.BaseEasing;

public class ExpoEaseIn extends BaseEasing {
    public ExpoEaseIn(float duration) {
        super(duration);
    }

    @Override
    protected float doCalculate(float t, float b, float c, float d) {
        return t == 0 ? b : c * (float) Math.pow(2, 10 * (t / d - 1)) + b;
    }
}
