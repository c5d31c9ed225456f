/*
 * Fifth power of the elapsed fraction: half time gives b + 0.03125c, so movement is slow at first.
 */
package lib.animation.easing.quint;

import lib.animation.easing.BaseEasing;

public class QuintEaseIn extends BaseEasing {
    public QuintEaseIn(float duration) {
        super(duration);
    }

    @Override
    protected float doCalculate(float t, float b, float c, float d) {
        t /= d;
        return c * t * t * t * t * t + b;
    }
}
