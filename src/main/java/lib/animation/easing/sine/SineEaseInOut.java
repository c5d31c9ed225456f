/*
 * Sine ease-in-out: it gives b at t=0, b+c/2 at t=d/2 and b+c at t=d.
 */
package lib.animation.easing.sine;

import lib.animation.easing.BaseEasing;

public class SineEaseInOut extends BaseEasing {
    public SineEaseInOut(float duration) {
        super(duration);
    }

    @Override
    protected float doCalculate(float t, float b, float c, float d) {
        return -c / 2 * ((float) Math.cos(Math.PI * t / d) - 1) + b;
    }
}
