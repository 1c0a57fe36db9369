/*
 * Sets up process-wide services when the app starts, in order: it applies the saved theme, turns
 * on verbose OneSignal logging, initialises OneSignal and the ad controller, then creates the
 * app-open ad manager.
 */
package com.zenrovia.ondamunicipal

import android.app.Application
import com.zenrovia.ondamunicipal.helper.AdController
import com.zenrovia.ondamunicipal.helper.AppOpenManager
import com.zenrovia.ondamunicipal.utils.ThemeSettings
import com.onesignal.OneSignal
import com.onesignal.debug.LogLevel

class MyApp : Application() {
    private var appOpenManager: AppOpenManager? = null

    override fun onCreate() {
        super.onCreate()
        // The result of getInstance is forced non-null, so a null return throws during startup.
        ThemeSettings.getInstance(this)!!.refreshTheme()

        OneSignal.getDebug().setLogLevel(LogLevel.VERBOSE)

        OneSignal.initWithContext(this, "YOUR_ONESIGNAL_APP_ID")

        AdController.initAd(this)

        // Kept in a field so the manager is held for as long as the Application lives.
        appOpenManager = AppOpenManager(this)
    }
}
