/*
 * Runs the bounce-out curve backwards and flips it as c − bounce(d − t), which gives b at t = 0
 * and b + c at t = d.
 */
package lib.animation.easing.bounce;

import lib.animation.easing.BaseEasing;

public class BounceEaseIn extends BaseEasing {
    public BounceEaseIn(float duration) {
        super(duration);
    }

    @Override
    protected float doCalculate(float t, float b, float c, float d) {
        return c - BounceEaseOut.bounce(d - t, 0, c, d) + b;
    }
}
