/*
 * With x = t/d − 1 running from −1 to 0, √(1 − x²) rises steeply at first, giving b + 0.866c at
 * half time.
 */
package lib.animation.easing.circ;

import lib.animation.easing.BaseEasing;

public class CircEaseOut extends BaseEasing {
    public CircEaseOut(float duration) {
        super(duration);
    }

    @Override
    protected float doCalculate(float t, float b, float c, float d) {
        t = t / d - 1;
        return c * (float) Math.sqrt(1 - t * t) + b;
    }
}
