/*
 * Static-only factory that maps each named easing curve to a new BaseEasing subclass instance,
 * passing the given duration straight to its constructor. The back, bounce, circ, cubic, elastic,
 * expo, quad, quart, quint and sine families each come in in, in-out and out forms, plus one
 * linear curve. A new object per call means a listener attached with addEasingListener stays with
 * that one easing.
 */
package lib.animation.easing;

import lib.animation.easing.back.BackEaseIn;
import lib.animation.easing.back.BackEaseInOut;
import lib.animation.easing.back.BackEaseOut;
import lib.animation.easing.bounce.BounceEaseIn;
import lib.animation.easing.bounce.BounceEaseInOut;
import lib.animation.easing.bounce.BounceEaseOut;
import lib.animation.easing.circ.CircEaseIn;
import lib.animation.easing.circ.CircEaseInOut;
import lib.animation.easing.circ.CircEaseOut;
import lib.animation.easing.cubic.CubicEaseIn;
import lib.animation.easing.cubic.CubicEaseInOut;
import lib.animation.easing.cubic.CubicEaseOut;
import lib.animation.easing.elastic.ElasticEaseIn;
import lib.animation.easing.elastic.ElasticEaseInOut;
import lib.animation.easing.elastic.ElasticEaseOut;
import lib.animation.easing.expo.ExpoEaseIn;
import lib.animation.easing.expo.ExpoEaseInOut;
import lib.animation.easing.expo.ExpoEaseOut;
import lib.animation.easing.linear.Linear;
import lib.animation.easing.quad.QuadEaseIn;
import lib.animation.easing.quad.QuadEaseInOut;
import lib.animation.easing.quad.QuadEaseOut;
import lib.animation.easing.quart.QuartEaseIn;
import lib.animation.easing.quart.QuartEaseInOut;
import lib.animation.easing.quart.QuartEaseOut;
import lib.animation.easing.quint.QuintEaseIn;
import lib.animation.easing.quint.QuintEaseInOut;
import lib.animation.easing.quint.QuintEaseOut;
import lib.animation.easing.sine.SineEaseIn;
import lib.animation.easing.sine.SineEaseInOut;
import lib.animation.easing.sine.SineEaseOut;

public class EasingFactory {
    /**
     * Throws so the class cannot be instantiated; callers use the static methods only.
     */
    private EasingFactory() {
        throw new UnsupportedOperationException();
    }

    /**
     * Returns BackEaseIn even though the method name omits In.
     */
    public static BaseEasing orderBackEasing(float generalDuration) {
        return new BackEaseIn(generalDuration);
    }

    public static BaseEasing orderBackEaseInOut(float generalDuration) {
        return new BackEaseInOut(generalDuration);
    }

    /**
     * BackEaseOut here versus BackEaseIn from orderBackEasing above; the in-out form sits between
     * them.
     */
    public static BaseEasing orderBackEaseOut(float generalDuration) {
        return new BackEaseOut(generalDuration);
    }

    /**
     * Bounce variants, like the rest, differ only in which class is built.
     */
    public static BaseEasing orderBounceEaseIn(float generalDuration) {
        return new BounceEaseIn(generalDuration);
    }

    public static BaseEasing orderBounceEaseInOut(float generalDuration) {
        return new BounceEaseInOut(generalDuration);
    }

    public static BaseEasing orderBounceEaseOut(float generalDuration) {
        return new BounceEaseOut(generalDuration);
    }

    /**
     * The parameter spelling differs from the others, but the value is passed on the same way.
     */
    public static BaseEasing orderCircEaseIn(float generalDuraiton) {
        return new CircEaseIn(generalDuraiton);
    }

    public static BaseEasing orderCircEaseInOut(float generalDuration) {
        return new CircEaseInOut(generalDuration);
    }

    public static BaseEasing orderCircEaseOut(float generalDuration) {
        return new CircEaseOut(generalDuration);
    }

    public static BaseEasing orderCubicEaseIn(float generalDuration) {
        return new CubicEaseIn(generalDuration);
    }

    public static BaseEasing orderCubicEaseInOut(float generalDuration) {
        return new CubicEaseInOut(generalDuration);
    }

    public static BaseEasing orderCubicEaseOut(float generalDuration) {
        return new CubicEaseOut(generalDuration);
    }

    /**
     * No check is made here for a zero or negative duration; the value goes to the ElasticEaseIn
     * constructor unchanged.
     */
    public static BaseEasing orderElasticEaseIn(float generalDuration) {
        return new ElasticEaseIn(generalDuration);
    }

    public static BaseEasing orderElasticEaseInOut(float generalDuration) {
        return new ElasticEaseInOut(generalDuration);
    }

    public static BaseEasing orderElasticEaseOut(float generalDuration) {
        return new ElasticEaseOut(generalDuration);
    }

    /**
     * Expo variants are returned as BaseEasing, so callers see only evaluate and the listener
     * methods.
     */
    public static BaseEasing orderExpoEaseIn(float generalDuration) {
        return new ExpoEaseIn(generalDuration);
    }

    public static BaseEasing orderExpoEaseInOut(float generalDuration) {
        return new ExpoEaseInOut(generalDuration);
    }

    public static BaseEasing orderExpoEaseOut(float generalDuration) {
        return new ExpoEaseOut(generalDuration);
    }

    /**
     * The single linear curve has no in or out forms, unlike every other family here.
     */
    public static BaseEasing orderLinear(float generalDuration) {
        return new Linear(generalDuration);
    }

    /**
     * A fresh instance per call; reusing one easing across animators would share its listener.
     */
    public static BaseEasing orderQuadEaseIn(float generalDuration) {
        return new QuadEaseIn(generalDuration);
    }

    public static BaseEasing orderQuadEaseInOut(float generalDuration) {
        return new QuadEaseInOut(generalDuration);
    }

    public static BaseEasing orderQuadEaseOut(float generalDuration) {
        return new QuadEaseOut(generalDuration);
    }

    /**
     * Quart in, in-out and out map one to one onto the classes of the same names.
     */
    public static BaseEasing orderQuartEaseIn(float generalDuration) {
        return new QuartEaseIn(generalDuration);
    }

    public static BaseEasing orderQuartEaseInOut(float generalDuration) {
        return new QuartEaseInOut(generalDuration);
    }

    public static BaseEasing orderQuartEaseOut(float generalDuration) {
        return new QuartEaseOut(generalDuration);
    }

    /**
     * Same pattern for quint: the name suffix picks the class, and the duration is passed
     * unchanged.
     */
    public static BaseEasing orderQuintEaseIn(float generalDuration) {
        return new QuintEaseIn(generalDuration);
    }

    public static BaseEasing orderQuintEaseInOut(float generalDuration) {
        return new QuintEaseInOut(generalDuration);
    }

    public static BaseEasing orderQuintEaseOut(float generalDuration) {
        return new QuintEaseOut(generalDuration);
    }

    /**
     * Sine variants close the list; adding a curve means adding a class import and a method like
     * these.
     */
    public static BaseEasing orderSineEaseIn(float generalDuration) {
        return new SineEaseIn(generalDuration);
    }

    public static BaseEasing orderSineEaseInOut(float generalDuration) {
        return new SineEaseInOut(generalDuration);
    }

    public static BaseEasing orderSineEaseOut(float generalDuration) {
        return new SineEaseOut(generalDuration);
    }
}
