/*
 * x = t/d − 1 runs from −1 to 0, giving b at t = 0 and b + c at t = d, with an overshoot past b +
 * c just before the end.
 */
package lib.animation.easing.back;

import lib.animation.easing.BaseEasing;

public class BackEaseOut extends BaseEasing {
    private static final float S = 1.70158f;

    public BackEaseOut(float duration) {
        super(duration);
    }

    @Override
    protected float doCalculate(float t, float b, float c, float d) {
        t = t / d - 1;
        return c * (t * t * ((S + 1) * t + S) + 1) + b;
    }
}
