/*
 * Moves in proportion to time: b at t = 0, b + c/4 at t = d/4, and b + c at t = d.
 */
package lib.animation.easing.linear;

import lib.animation.easing.BaseEasing;

public class Linear extends BaseEasing {
    public Linear(float duration) {
        super(duration);
    }

    @Override
    protected float doCalculate(float t, float b, float c, float d) {
        return c * t / d + b;
    }
}
