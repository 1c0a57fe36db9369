// Stands in for vimalcvs' switchdn DayNightSwitch: an animated day/night toggle.
package com.vimalcvs.switchdn

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.animation.doOnEnd
import androidx.core.animation.doOnStart
import androidx.core.graphics.ColorUtils

fun interface DayNightSwitchListener {
    fun onSwitch(isNight: Boolean)
}

interface DayNightSwitchAnimListener {
    fun onAnimStart()
    fun onAnimValueChanged(v: Float)
    fun onAnimEnd()
}

class DayNightSwitch(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private var duration = 300L
    private var isNight = false
    private var value = 0f // 0 day, 1 night, between while animating
    private var listener: DayNightSwitchListener? = null
    private var animListener: DayNightSwitchAnimListener? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        setOnClickListener { toggle() }
    }

    fun setDuration(d: Long) { duration = d }
    fun setIsNight(night: Boolean) { isNight = night; value = if (night) 1f else 0f; invalidate() }
    fun setListener(l: DayNightSwitchListener) { listener = l }
    fun setAnimListener(l: DayNightSwitchAnimListener) { animListener = l }

    private fun toggle() {
        isNight = !isNight
        listener?.onSwitch(isNight)
        val a = ValueAnimator.ofFloat(value, if (isNight) 1f else 0f).setDuration(duration)
        a.addUpdateListener {
            value = it.animatedValue as Float
            animListener?.onAnimValueChanged(value)
            invalidate()
        }
        a.doOnStart { animListener?.onAnimStart() }
        a.doOnEnd { animListener?.onAnimEnd() }
        a.start()
    }

    override fun onDraw(canvas: Canvas) {
        val h = height / 2f // a sky that darkens, a sun that slides across
        paint.color = ColorUtils.blendARGB(Color.CYAN, Color.DKGRAY, value)
        canvas.drawRoundRect(0f, 0f, width.toFloat(), 2 * h, h, h, paint)
        paint.color = Color.YELLOW
        canvas.drawCircle(h + value * (width - 2 * h), h, h * 0.8f, paint)
    }
}
