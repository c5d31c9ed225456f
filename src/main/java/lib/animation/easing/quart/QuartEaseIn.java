/*
 * Fourth power of the elapsed fraction: at half time the value is only b + 0.0625c.
 */
package lib.animation.easing.quart;

import lib.animation.easing.BaseEasing;

public class QuartEaseIn extends BaseEasing {
    public QuartEaseIn(float duration) {
        super(duration);
    }

    @Override
    protected float doCalculate(float t, float b, float c, float d) {
        t /= d;
        return c * t * t * t * t + b;
    }
}
