/*
 * View animation helpers: a quick fade that hides the view and then notifies the caller, and an
 * endless spin around the view's center.
 */
package com.brivara.android.util.extensions

import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation

fun View.fadeOut(onAnimationEnd: (() -> Unit)? = null) {
    val animation = AlphaAnimation(1.0f, 0.0f)
    animation.duration = 50
    animation.setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {}
        override fun onAnimationRepeat(animation: Animation) {}
        override fun onAnimationEnd(animation: Animation) {
        // INVISIBLE keeps the view's layout space; without it the view would pop back to full
        // alpha once the animation ends.
        this@fadeOut.visibility = View.INVISIBLE
        onAnimationEnd?.let { it() }
    }})
    startAnimation(animation)
}

/**
 * With the defaults, the view turns once every 40 seconds at constant speed, forever; passing a
 * null interpolator leaves the animation's own default.
 */
@JvmOverloads
fun View.rotate(
    duration: Long = 40000,
    interpolator: Interpolator? = LinearInterpolator()
) {
    val rotate = RotateAnimation(
        0f, 360f,
        Animation.RELATIVE_TO_SELF, 0.5f,
        Animation.RELATIVE_TO_SELF, 0.5f
    )

    rotate.duration = duration
    interpolator?.let { interp -> rotate.interpolator = interp }
    rotate.repeatCount = Animation.INFINITE
    startAnimation(rotate)
}
