/*
 * Overshoots at both ends with S scaled to about 2.5949. In half-durations, the first half reaches
 * b + c/2 at t = d/2 and the second mirrors it to b + c.
 */
package lib.animation.easing.back;

import lib.animation.easing.BaseEasing;

public class BackEaseInOut extends BaseEasing {
    private static final float S = 1.70158f;

    public BackEaseInOut(float duration) {
        super(duration);
    }

    @Override
    protected float doCalculate(float t, float b, float c, float d) {
        float s = S * 1.525f;
        t /= d / 2;
        if (t < 1)
            return c / 2 * (t * t * ((s + 1) * t - s)) + b;
        t -= 2;
        return c / 2 * (t * t * ((s + 1) * t + s) + 2) + b;
    }
}
