/*
 * With x = t/d − 1 running from −1 to 0, 1 + x⁵ is 0.96875 at half time.
 */
package lib.animation.easing.quint;

import lib.animation.easing.BaseEasing;

public class QuintEaseOut extends BaseEasing {
    public QuintEaseOut(float duration) {
        super(duration);
    }

    @Override
    protected float doCalculate(float t, float b, float c, float d) {
        t = t / d - 1;
        return c * (t * t * t * t * t + 1) + b;
    }
}
