/*
 * The endpoints are returned exactly because the exponentials never reach 0 or 1. In
 * half-durations, the first half rises as c/2·2^(10(x − 1)) and the second mirrors it, meeting at
 * b + c/2.
 */
package lib.animation.easing.expo;

import lib.animation.easing.BaseEasing;

public class ExpoEaseInOut extends BaseEasing {
    public ExpoEaseInOut(float duration) {
        super(duration);
    }

    @Override
    protected float doCalculate(float t, float b, float c, float d) {
        if (t == 0)
            return b;
        if (t == d)
            return b + c;
        t /= d / 2;
        if (t < 1)
            return c / 2 * (float) Math.pow(2, 10 * (t - 1)) + b;
        return c / 2 * (-(float) Math.pow(2, -10 * (t - 1)) + 2) + b;
    }
}
