/*
 * Holds a fixed centre and target plus a mutable radius that the animator writes through
 * setRadius. The centre fields are readable only within this package.
 */
package lib.animation.circularreveal;

import android.view.View;

/**
 * The reveal circle of one view: its centre and current radius.
 */
public class RevealValues {

    private final View target;
    final int centerX;
    final int centerY;
    private float radius;

    public RevealValues(View target, int centerX, int centerY, float radius) {
        this.target = target;
        this.centerX = centerX;
        this.centerY = centerY;
        this.radius = radius;
    }

    public View getTarget() {
        return target;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public float getRadius() {
        return radius;
    }
}
