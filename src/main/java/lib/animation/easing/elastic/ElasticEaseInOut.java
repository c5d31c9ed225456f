/*
 * Works in half-durations with a period of 0.45d. Before the midpoint a growing oscillation is
 * halved around b, and after it a decaying one is halved around b + c. The exact endpoints are
 * returned for t = 0 and t = d.
 */
package lib.animation.easing.elastic;

import lib.animation.easing.BaseEasing;

public class ElasticEaseInOut extends BaseEasing {
    public ElasticEaseInOut(float duration) {
        super(duration);
    }

    @Override
    protected float doCalculate(float t, float b, float c, float d) {
        if (t == 0)
            return b;
        t /= d / 2;
        if (t == 2)
            return b + c;
        float p = d * (.3f * 1.5f);
        float s = p / 4;
        t -= 1;
        if (t < 0)
            return -.5f * (c * (float) Math.pow(2, 10 * t) * (float) Math.sin((t * d - s) * (2 * Math.PI) / p)) + b;
        return c * (float) Math.pow(2, -10 * t) * (float) Math.sin((t * d - s) * (2 * Math.PI) / p) * .5f + c + b;
    }
}
