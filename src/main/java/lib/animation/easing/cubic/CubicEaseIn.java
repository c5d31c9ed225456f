/*
 * Grows as the cube of the elapsed fraction: at t/d = 0.5 it returns b + 0.125c.
 */
package lib.animation.easing.cubic;

import lib.animation.easing.BaseEasing;

public class CubicEaseIn extends BaseEasing {
    public CubicEaseIn(float duration) {
        super(duration);
    }

    @Override
    protected float doCalculate(float t, float b, float c, float d) {
        t /= d;
        return c * t * t * t + b;
    }
}
