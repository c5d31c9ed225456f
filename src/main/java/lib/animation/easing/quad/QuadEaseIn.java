/*
 * Grows with the square of the elapsed fraction: at t/d = 0.5 it returns b + 0.25c.
 */
package lib.animation.easing.quad;

import lib.animation.easing.BaseEasing;

public class QuadEaseIn extends BaseEasing {
    public QuadEaseIn(float duration) {
        super(duration);
    }

    @Override
    protected float doCalculate(float t, float b, float c, float d) {
        t /= d;
        return c * t * t + b;
    }
}
