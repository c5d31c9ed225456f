/*
 * Builds ready-to-start view animations from a companion factory: an endless linear full turn
 * about the view's centre, and an endless scale pulse about a given pivot, each call returning a
 * new Animation.
 */
package ccom.quantum.utils.utils

import android.view.animation.Animation
import android.view.animation.CycleInterpolator
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.view.animation.ScaleAnimation

class Animations {
    companion object Factory {

        fun rotateAnimation(duration: Long = 1000) : Animation  {
            val animation = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f)
            animation.duration = duration
            animation.repeatCount = Animation.INFINITE
            animation.interpolator = LinearInterpolator()
            return animation
        }

        fun rippleAnimation(pivotX: Float = 0f, pivotY: Float = 0f, duration: Long = 1000) : Animation  {
            // This ScaleAnimation constructor takes absolute pivot pixels, so the 0,0 defaults
            // scale from the top-left corner.
            val animation =  ScaleAnimation(1f, 1.5f, 1f, 1.5f, pivotX, pivotY)
            animation.duration = duration
            animation.repeatCount = Animation.INFINITE
            // CycleInterpolator(2f) gives a sine wave, so each run swings the scale between 0.5
            // and 1.5 twice.
            animation.interpolator = CycleInterpolator(2f)
            return animation
        }

    }

}
