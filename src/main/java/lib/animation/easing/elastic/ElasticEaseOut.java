/*
 * Adds to b + c a sine of period 0.3d scaled by 2^(−10t/d), so the value overshoots and decays
 * onto b + c. t = 0 and t = d return b and b + c exactly.
 */
package lib.animation.easing.elastic;

import lib.animation.easing.BaseEasing;

public class ElasticEaseOut extends BaseEasing {
    public ElasticEaseOut(float duration) {
        super(duration);
    }

    @Override
    protected float doCalculate(float t, float b, float c, float d) {
        if (t == 0)
            return b;
        t /= d;
        if (t == 1)
            return b + c;
        float p = d * .3f;
        float s = p / 4;
        return c * (float) Math.pow(2, -10 * t) * (float) Math.sin((t * d - s) * (2 * Math.PI) / p) + c + b;
    }
}
