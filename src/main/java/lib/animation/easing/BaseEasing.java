/*
 * Turns an animator fraction into a value by mapping it onto time-based easing inputs and letting
 * a subclass compute the curve in doCalculate, optionally reporting each result to one listener.
 */
package lib.animation.easing;

import android.animation.TypeEvaluator;

public abstract class BaseEasing implements TypeEvaluator<Number>{

    protected float duration;

    private EasingListener easingListener;

    public BaseEasing(float duration) {
        this.duration = duration;
    }

    @Override
    public final Float evaluate(float fraction, Number startValue, Number endValue) {
        // E.g. duration 1000, fraction 0.25, start 10, end 30 gives t 250, b 10, c 20, d 1000.
        float t = duration * fraction;
        float b = startValue.floatValue();
        float c = endValue.floatValue() - startValue.floatValue();
        float d = duration;

        float value = doCalculate(t, b, c, d);

        if (easingListener != null) {
            easingListener.getValue(t, value, b, c, d);
        }

        return value;
    }

    /**
     * 子类 重新 eva factor 的计算方式
     *
     * @param t 当前的时间
     * @param b 初始值
     * @param c 差值
     * @param d 总时长
     * @return 计算后的值
     */
    protected abstract float doCalculate(float t, float b, float c, float d);

    /**
     * An argument not implementing EasingListener, including null, leaves any current listener in
     * place.
     */
    public void addEasingListener(Object obj) {
        if (obj instanceof EasingListener) {
            this.easingListener = (EasingListener) obj;
        }
    }

    public void removeEasingListener() {
        this.easingListener = null;
    }

    public interface EasingListener {
        void getValue(float time, float value, float start, float change, float duration);
    }
}
