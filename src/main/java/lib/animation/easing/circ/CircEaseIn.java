/*
 * Follows a quarter circle, 1 − √(1 − x²) with x = t/d, so at half time the value is only b +
 * 0.134c.
 */
package lib.animation.easing.circ;

import lib.animation.easing.BaseEasing;

public class CircEaseIn extends BaseEasing {
    public CircEaseIn(float duration) {
        super(duration);
    }

    @Override
    protected float doCalculate(float t, float b, float c, float d) {
        t /= d;
        return -c * ((float) Math.sqrt(1 - t * t) - 1) + b;
    }
}
