/*
 * One minus the cosine of a quarter turn scaled by t/d: b at t = 0, b + c at t = d, and about b +
 * 0.293c at half time.
 */
package lib.animation.easing.sine;

import lib.animation.easing.BaseEasing;

public class SineEaseIn extends BaseEasing {
    public SineEaseIn(float duration) {
        super(duration);
    }

    @Override
    protected float doCalculate(float t, float b, float c, float d) {
        return -c * (float) Math.cos(t / d * (Math.PI / 2)) + c + b;
    }
}
