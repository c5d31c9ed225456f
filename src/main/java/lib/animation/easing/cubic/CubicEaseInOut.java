/*
 * In half-durations, the first half is c/2·x³ and the second c/2·((x − 2)³ + 2), both giving b +
 * c/2 at t = d/2.
 */
package lib.animation.easing.cubic;

import lib.animation.easing.BaseEasing;

public class CubicEaseInOut extends BaseEasing {
    public CubicEaseInOut(float duration) {
        super(duration);
    }

    @Override
    protected float doCalculate(float t, float b, float c, float d) {
        t /= d / 2;
        if (t < 1)
            return c / 2 * t * t * t + b;
        t -= 2;
        return c / 2 * (t * t * t + 2) + b;
    }
}
