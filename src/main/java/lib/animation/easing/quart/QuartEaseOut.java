/*
 * With x = t/d − 1, 1 − x⁴ is 0.9375 at half time, so most of the change happens early.
 */
package lib.animation.easing.quart;

import lib.animation.easing.BaseEasing;

public class QuartEaseOut extends BaseEasing {
    public QuartEaseOut(float duration) {
        super(duration);
    }

    @Override
    protected float doCalculate(float t, float b, float c, float d) {
        t = t / d - 1;
        return -c * (t * t * t * t - 1) + b;
    }
}
