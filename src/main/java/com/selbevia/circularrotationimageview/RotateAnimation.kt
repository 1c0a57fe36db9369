/*
 * Spins a CircularImageView nonstop by driving its rotation property from 0 to 360 degrees with a
 * single ObjectAnimator. startAnimation must run first, and pause, resume and cancel then act on
 * that same animator.
 */
package com.selbevia.circularrotationimageview

import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import android.view.animation.LinearInterpolator

class RotateAnimation(context: Context, view: CircularImageView) {
    private val imageView: CircularImageView = view
    private val animation: ObjectAnimator = ObjectAnimator
        .ofFloat(imageView, View.ROTATION, 0F, 360F)
        .setDuration(20000)
    private val mContext: Context = context

    fun startAnimation() {
        animation.repeatCount = ObjectAnimator.INFINITE
        // Linear timing keeps the speed constant, so each repeat joins the next without slowing
        // near 360.
        animation.interpolator = LinearInterpolator()
        animation.start()
    }

    fun pause() {
        animation.pause()
    }

    fun resume() {
        animation.resume()
    }

    /**
     * Cancel the rotate animation.
     */
    fun cancel() {
        animation.cancel()
    }

    fun setDuration(duration: Long) {
        animation.setDuration(duration)
    }
}
