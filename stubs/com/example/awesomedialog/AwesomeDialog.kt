// Stands in for the AwesomeDialog library: icon, title, body and two buttons, set by chained calls.
package com.example.awesomedialog

import android.app.Activity
import android.app.Dialog
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

class AwesomeDialog private constructor(activity: Activity) : Dialog(activity) {
    val iconView = ImageView(activity)
    val titleView = TextView(activity)
    val bodyView = TextView(activity)
    val positiveBtn = Button(activity)
    val negativeBtn = Button(activity)

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val layout = LinearLayout(activity)
        val buttons = LinearLayout(activity)
        layout.orientation = LinearLayout.VERTICAL
        listOf(iconView, titleView, bodyView, buttons).forEach { layout.addView(it) }
        listOf(positiveBtn, negativeBtn).forEach { buttons.addView(it) }
        setContentView(layout)
    }

    companion object {
        // Builds the dialog and shows it.
        fun build(activity: Activity) = AwesomeDialog(activity).apply { show() }
    }
}

fun AwesomeDialog.title(title: String, titleColor: Int) = apply {
    titleView.text = title
    titleView.setTextColor(titleColor)
}

fun AwesomeDialog.body(body: String, color: Int) = apply {
    bodyView.text = body
    bodyView.setTextColor(color)
}

fun AwesomeDialog.icon(icon: Int, withAnimation: Boolean) = apply {
    iconView.setImageResource(icon)
    if (withAnimation) iconView.animate().rotationBy(360f)
}

fun AwesomeDialog.background(background: Int) = apply { window?.setBackgroundDrawableResource(background) }

// A tap closes this dialog, then runs the action.
private fun AwesomeDialog.button(b: Button, text: String, background: Int, textColor: Int, action: () -> Unit) = apply {
    b.text = text
    b.setBackgroundResource(background)
    b.setTextColor(textColor)
    b.setOnClickListener { dismiss(); action() }
}

fun AwesomeDialog.onPositive(text: String, buttonBackgroundColor: Int, buttonTextColor: Int, action: () -> Unit) =
    button(positiveBtn, text, buttonBackgroundColor, buttonTextColor, action)

fun AwesomeDialog.onNegative(text: String, buttonBackgroundColor: Int, buttonTextColor: Int, action: () -> Unit) =
    button(negativeBtn, text, buttonBackgroundColor, buttonTextColor, action)
