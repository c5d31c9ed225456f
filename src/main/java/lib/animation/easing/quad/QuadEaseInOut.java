/*
 * In half-durations, the first half is c/2·x². After subtracting 1, the second is −c/2·(x(x − 2) −
 * 1), giving b + c/2 at the midpoint and b + c at t = d.
 */
package lib.animation.easing.quad;

import lib.animation.easing.BaseEasing;

public class QuadEaseInOut extends BaseEasing {
    public QuadEaseInOut(float duration) {
        super(duration);
    }

    @Override
    protected float doCalculate(float t, float b, float c, float d) {
        t /= d / 2;
        if (t < 1)
            return c / 2 * t * t + b;
        t -= 1;
        return -c / 2 * (t * (t - 2) - 1) + b;
    }
}
