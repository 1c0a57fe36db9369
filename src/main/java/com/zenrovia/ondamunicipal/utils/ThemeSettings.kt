/*
 * Stores the night-mode choice in its own preferences. refreshTheme applies it app-wide through
 * AppCompatDelegate; setting nightMode alone changes nothing on screen.
 */
package com.zenrovia.ondamunicipal.utils

import android.content.Context
import androidx.appcompat.app.AppCompatDelegate

/** The saved day/night choice of the app. */
class ThemeSettings private constructor(private val context: Context) {
    private val prefs get() = context.getSharedPreferences("theme", Context.MODE_PRIVATE)

    var nightMode: Boolean
        get() = prefs.getBoolean("night_mode", false)
        set(value) = prefs.edit().putBoolean("night_mode", value).apply()

    fun refreshTheme() {
        AppCompatDelegate.setDefaultNightMode(
            if (nightMode) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO
        )
    }

    companion object {
        private var instance: ThemeSettings? = null

        // One instance per application.
        fun getInstance(context: Context): ThemeSettings? {
            val app = context.applicationContext
            // Kept only while the same application context is given; a different one replaces it,
            // so the instance never holds an activity.
            if (instance?.context !== app) instance = ThemeSettings(app)
            return instance
        }
    }
}
