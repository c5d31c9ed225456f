/*
 * Mirrors the cubic ease-in with x = t/d − 1: at half time x = −0.5, so the value is b + 0.875c.
 */
package lib.animation.easing.cubic;

import lib.animation.easing.BaseEasing;

public class CubicEaseOut extends BaseEasing {
    public CubicEaseOut(float duration) {
        super(duration);
    }

    @Override
    protected float doCalculate(float t, float b, float c, float d) {
        t = t / d - 1;
        return c * (t * t * t + 1) + b;
    }
}
