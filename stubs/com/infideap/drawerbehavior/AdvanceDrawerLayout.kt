// Stands in for infideap's drawer-behavior AdvanceDrawerLayout: styles the content as a drawer slides.
package com.infideap.drawerbehavior

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import androidx.drawerlayout.widget.DrawerLayout

class AdvanceDrawerLayout(context: Context, attrs: AttributeSet?) : DrawerLayout(context, attrs) {
    private class Style {
        var scale = 1f; var elevation = 0f; var scrim: Int? = null; var radius = 0f; var rotation = 0f
    }

    // Keyed by gravity as given here and in the drawer's layout_gravity.
    private val styles = HashMap<Int, Style>()
    private var radius = 0f

    init {
        addDrawerListener(object : SimpleDrawerListener() {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) = slide(drawerView, slideOffset)
        })
    }

    private fun style(gravity: Int) = styles.getOrPut(gravity, ::Style)
    fun setViewScale(gravity: Int, scale: Float) { style(gravity).scale = scale }
    fun setViewElevation(gravity: Int, elevation: Float) { style(gravity).elevation = elevation }
    fun setViewScrimColor(gravity: Int, color: Int) { style(gravity).scrim = color }
    fun setRadius(gravity: Int, radius: Float) { style(gravity).radius = radius }
    fun setViewRotation(gravity: Int, rotation: Float) { style(gravity).rotation = rotation }

    private fun slide(drawer: View, offset: Float) {
        val s = styles[(drawer.layoutParams as LayoutParams).gravity] ?: return
        val content = getChildAt(0) // the main content
        s.scrim?.let { setScrimColor(it) }
        content.scaleX = 1 - (1 - s.scale) * offset
        content.scaleY = content.scaleX
        content.elevation = s.elevation * offset
        content.rotation = s.rotation * offset
        radius = s.radius * offset
        content.outlineProvider = corners
        content.clipToOutline = true
        content.invalidateOutline()
    }

    private val corners = object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) =
            outline.setRoundRect(0, 0, view.width, view.height, radius)
    }
}
