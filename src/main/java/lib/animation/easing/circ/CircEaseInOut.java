/*
 * In half-durations, the first half is the ease-in circle scaled to c/2 and the second is the
 * ease-out circle raised by c/2. Both meet at b + c/2 when t = d/2.
 */
package lib.animation.easing.circ;

import lib.animation.easing.BaseEasing;

public class CircEaseInOut extends BaseEasing {
    public CircEaseInOut(float duration) {
        super(duration);
    }

    @Override
    protected float doCalculate(float t, float b, float c, float d) {
        t /= d / 2;
        if (t < 1)
            return -c / 2 * ((float) Math.sqrt(1 - t * t) - 1) + b;
        t -= 2;
        return c / 2 * ((float) Math.sqrt(1 - t * t) + 1) + b;
    }
}
