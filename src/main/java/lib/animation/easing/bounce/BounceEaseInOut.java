/*
 * Each half runs the bounce curve at double speed over half the change. The reversed bounce ends
 * at b + c/2 at t = d/2, and bounce-out continues from there.
 */
package lib.animation.easing.bounce;

import lib.animation.easing.BaseEasing;

public class BounceEaseInOut extends BaseEasing {
    public BounceEaseInOut(float duration) {
        super(duration);
    }

    @Override
    protected float doCalculate(float t, float b, float c, float d) {
        if (t < d / 2)
            return (c - BounceEaseOut.bounce(d - t * 2, 0, c, d) + b) * .5f + b * .5f;
        return BounceEaseOut.bounce(t * 2 - d, 0, c, d) * .5f + c * .5f + b;
    }
}
