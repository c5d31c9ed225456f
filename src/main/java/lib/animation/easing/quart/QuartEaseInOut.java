/*
 * In half-durations, the first half is c/2·x⁴ and the second −c/2·((x − 2)⁴ − 2). Both give b +
 * c/2 at t = d/2, and the end gives b + c.
 */
package lib.animation.easing.quart;

import lib.animation.easing.BaseEasing;

public class QuartEaseInOut extends BaseEasing {
    public QuartEaseInOut(float duration) {
        super(duration);
    }

    @Override
    protected float doCalculate(float t, float b, float c, float d) {
        t /= d / 2;
        if (t < 1)
            return c / 2 * t * t * t * t + b;
        t -= 2;
        return -c / 2 * (t * t * t * t - 2) + b;
    }
}
