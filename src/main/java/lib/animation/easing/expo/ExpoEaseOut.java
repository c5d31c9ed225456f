/*
 * 1 − 2^(−10t/d) is 0 at t = 0 but only 1 − 1/1024 at t = d, so the end returns b + c exactly.
 */
package lib.animation.easing.expo;

import lib.animation.easing.BaseEasing;

public class ExpoEaseOut extends BaseEasing {
    public ExpoEaseOut(float duration) {
        super(duration);
    }

    @Override
    protected float doCalculate(float t, float b, float c, float d) {
        return t == d ? b + c : c * (-(float) Math.pow(2, -10 * t / d) + 1) + b;
    }
}
