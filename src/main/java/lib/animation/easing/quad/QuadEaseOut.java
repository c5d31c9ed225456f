/*
 * −x(x − 2) with x = t/d is 0 at the start, 0.75 at half time and 1 at the end.
 */
package lib.animation.easing.quad;

import lib.animation.easing.BaseEasing;

public class QuadEaseOut extends BaseEasing {
    public QuadEaseOut(float duration) {
        super(duration);
    }

    @Override
    protected float doCalculate(float t, float b, float c, float d) {
        t /= d;
        return -c * t * (t - 2) + b;
    }
}
