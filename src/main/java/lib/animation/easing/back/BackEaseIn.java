/*
 * Eases in with overshoot: at t/d = 0.5 it returns b + c·0.25·(2.70158·0.5 − 1.70158) ≈ b −
 * 0.088c, dipping below b.
 */
package lib.animation.easing.back;

import lib.animation.easing.BaseEasing;

public class BackEaseIn extends BaseEasing {
    private static final float S = 1.70158f;

    public BackEaseIn(float duration) {
        super(duration);
    }

    @Override
    protected float doCalculate(float t, float b, float c, float d) {
        t /= d;
        return c * t * t * ((S + 1) * t - S) + b;
    }
}
