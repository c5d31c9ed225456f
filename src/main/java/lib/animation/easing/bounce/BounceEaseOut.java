/*
 * Four parabolic arcs over t/d, split at 1/2.75, 2/2.75 and 2.5/2.75. Each is 7.5625·(x − centre)²
 * plus a floor of 0, 0.75, 0.9375 or 0.984375, so each arc starts at 1, dips to its floor and
 * rises again. The last arc ends at exactly 1 when t = d. bounce is shared by the other bounce
 * easings.
 */
package lib.animation.easing.bounce;

import lib.animation.easing.BaseEasing;

public class BounceEaseOut extends BaseEasing {
    static float bounce(float t, float b, float c, float d) {
        t /= d;
        if (t < 1 / 2.75f)
            return c * (7.5625f * t * t) + b;
        if (t < 2 / 2.75f) {
            t -= 1.5f / 2.75f;
            return c * (7.5625f * t * t + .75f) + b;
        }
        if (t < 2.5 / 2.75) {
            t -= 2.25f / 2.75f;
            return c * (7.5625f * t * t + .9375f) + b;
        }
        t -= 2.625f / 2.75f;
        return c * (7.5625f * t * t + .984375f) + b;
    }

    public BounceEaseOut(float duration) {
        super(duration);
    }

    @Override
    protected float doCalculate(float t, float b, float c, float d) {
        return bounce(t, b, c, d);
    }
}
