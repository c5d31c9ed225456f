/*
 * Holds the shared machinery for view animations built on one AnimatorSet. targetView must come
 * first: it makes a new AnimatorSet and Handler, resets the view, then lets the subclass build its
 * animators in onPreAnimate. Duration and delay are kept in fields and only copied onto the set in
 * onAnimate, while listeners and the interpolator go onto the set at once. onAnimate starts the
 * set and schedules clearAnimation for when it should end.
 */
package lib.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.os.Handler;
import android.util.Property;
import android.view.View;
import android.view.animation.Interpolator;

import com.galrifen.data.ConstantClass;

import java.lang.ref.WeakReference;

import lib.animation.circularreveal.RevealValues;
import lib.animation.easing.BaseEasing;

public abstract class BaseAnimation {

    /**
     * Replaced on every targetView call, so listeners or an interpolator added before that call
     * are lost.
     */
    private AnimatorSet animatorSet;
    /**
     * Created on the thread calling targetView; the no-argument Handler constructor needs that
     * thread to have a Looper.
     */
    private AnimationHandler animationHandler;

    /**
     * 当前 targetView
     */
    private View targetView;

    /**
     * 克制的 clipRect Property
     */
    public static final ClipRadiusProperty REVEAL = new ClipRadiusProperty();

    /**
     * Defaults are 1000 ms and 0 ms; targetView does not reset these, so values set earlier carry
     * over to the next binding.
     */
    private long duration = DURATION;
    private long delay = DELAY;
    private static final long DURATION = 1000L;
    private static final long DELAY = 0L;

    /**
     * 每一次调用都需要 传入 targetView 保证动画不出错
     * @param targetView target view
     */
    public BaseAnimation targetView(View targetView) {
        animatorSet     = new AnimatorSet();
        animationHandler= new AnimationHandler(BaseAnimation.this);
        /// ===> 引用
        this.targetView = targetView;

        // =======> 每次动画都应该要重置，防止view位移错误
        this.reset(this.targetView);

        onPreAnimate(this.targetView);
        return this;
    }

    /**
     * 重置view为初始状态
     *
     * @param targetView 相应的view
     */
    public void reset(View targetView) {
        targetView.setAlpha(1);
        targetView.setScaleX(1);
        targetView.setScaleY(1);
        targetView.setTranslationX(0);
        targetView.setTranslationY(0);
        targetView.setRotation(0);
        targetView.setRotationY(0);
        targetView.setRotationX(0);
        // Centers the pivot from the measured size, e.g. 200 x 80 gives 100, 40; a view not yet
        // measured gets 0, 0.
        targetView.setPivotX(targetView.getMeasuredWidth() / 2.0F);
        targetView.setPivotY(targetView.getMeasuredHeight() / 2.0F);
    }

    /**
     * start animation
     */
    public void onAnimate() {
        // Values are copied only now, so setDuration or setStartDelay called after start affect
        // the next run only.
        this.animatorSet.setDuration(duration);
        this.animatorSet.setStartDelay(delay);

        // 动画结束时清除 targetView 上的动画
        animationHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                targetView.clearAnimation();
            }
        }, animatorSet.getStartDelay() + animatorSet.getDuration());

        this.animatorSet.start();
        ConstantClass.printForLog("123", "Reveal animation onAnimate="+this.animatorSet.getStartDelay()+",getDuration="+this.animatorSet.getDuration());

    }

    /**
     * 在动画执行结束之后 调用
     */
    public void onPostAnimate() {
        ConstantClass.printForLog("123", "Reveal animation onPostAnimate");
    }

    public AnimatorSet getAnimatorSet() {
        return this.animatorSet;
    }


    /**
     * 动画初始化
     *
     * @param targetView targetView
     */
    protected abstract void onPreAnimate(View targetView);

    /**
     * 每一个 具体的 动画需要实现
     *
     * @param target    targetView
     * @param baseEasing 传入 update 参数
     */
    protected abstract void onPreAnimateWithEvaluator(View target, BaseEasing baseEasing);

    /**
     * 因为不是每一个 所以都需要进行 evaluator 的设置
     * 这里直接放到 每个子类 去 设置
     * 每次调用，都会重新设置动画
     *
     * @param baseEasing 自定义的 update 参数
     */
    public BaseAnimation setEvaluator(BaseEasing baseEasing) {
        // Resets first so the subclass builds from the view's neutral state; targetView must have
        // run, since reset reads the view.
        this.reset(targetView);
        this.onPreAnimateWithEvaluator(targetView, baseEasing);
        return this;
    }

    public BaseAnimation setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public long getDuration() {
        return this.duration;
    }

    public BaseAnimation setStartDelay(long delay) {
        this.delay = delay;
        return this;
    }

    /**
     * 绑定 AnimatorListener
     *
     * @param listener AnimatorListener
     */
    public BaseAnimation addAnimatorListener(Animator.AnimatorListener listener) {
        // Goes to the current set, so it needs targetView called before and is dropped if
        // targetView runs again.
        this.animatorSet.addListener(listener);
        return this;
    }

    /**
     * 解绑 AnimatorListener
     *
     * @param listener AnimatorListener
     */
    public void removeAnimatorListener(Animator.AnimatorListener listener) {
        this.animatorSet.removeListener(listener);
    }

    /**
     * 移除所有的 AnimatorListener
     */
    public void removeAllAnimatorListener() {
        this.animatorSet.removeAllListeners();
    }


    /**
     * 设置动画 应用的 Interpolator
     *
     * @param interpolator from Android Native Animation
     * @return this
     */
    public BaseAnimation setAnimationInterpolator(Interpolator interpolator) {
        this.animatorSet.setInterpolator(interpolator);
        return this;
    }

    /**
     * 解绑 Interpolator
     */
    public void removeAnimationInterpolator() {
        this.animatorSet.setInterpolator(null);
    }


    /**
     * Used only to post the delayed clearAnimation; it keeps the animation through a
     * WeakReference.
     */
    private static class AnimationHandler extends Handler {
        private final WeakReference<BaseAnimation> baseAnimationWeakReference;

        public AnimationHandler(BaseAnimation baseAnimation) {
            baseAnimationWeakReference = new WeakReference<>(baseAnimation);
        }
    }

    /**
     * 克制的 Property
     */
    private static final class ClipRadiusProperty extends Property<RevealValues, Float> {
        ClipRadiusProperty() {
            super(Float.class, "supportCircularReveal");
        }

        @Override
        public void set(RevealValues object, Float value) {
            // Stores the radius on the RevealValues and invalidates its target so the next draw
            // uses the new radius.
            object.setRadius(value);
            object.getTarget().invalidate();
        }

        @Override
        public Float get(RevealValues object) {
            return object.getRadius();
        }
    }

}
