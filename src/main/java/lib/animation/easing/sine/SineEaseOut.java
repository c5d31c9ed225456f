/*
 * Sine ease-out: it gives b at t=0 and b+c at t=d, where sin(π/2)=1, rising fastest at the start.
 */
package lib.animation.easing.sine;

import lib.animation.easing.BaseEasing;

public class SineEaseOut extends BaseEasing {
    public SineEaseOut(float duration) {
        super(duration);
    }

    @Override
    protected float doCalculate(float t, float b, float c, float d) {
        return c * (float) Math.sin(t / d * (Math.PI / 2)) + b;
    }
}
