/*
 * Counts started activities to tell when the whole app returns from the background, then shows the
 * loaded app-open ad, skipping the splash screen and premium users. On creation it registers
 * itself and starts the first load.
 */
package com.zenrovia.ondamunicipal.helper

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.google.android.gms.ads.AppOpenAd
import com.zenrovia.ondamunicipal.activities.SplashActivity

// An app-open ad each time the app comes back to the foreground.
class AppOpenManager(private val application: Application) : Application.ActivityLifecycleCallbacks {
    private var appOpenAd: AppOpenAd? = null
    private var started = 0
    private var wasInBackground = false

    init {
        application.registerActivityLifecycleCallbacks(this)
        load()
    }

    private fun load() = AppOpenAd.load(application, object : AppOpenAd.AppOpenAdLoadCallback() {
        override fun onAdLoaded(ad: AppOpenAd) {
            appOpenAd = ad
        }
    })

    /**
     * started counts screens between start and stop, and the increment runs before the other
     * checks so every start is counted. For example, from 0 with wasInBackground true, starting
     * MainActivity shows the ad, while a screen starting over one already started sees 1 and
     * returns.
     */
    override fun onActivityStarted(activity: Activity) {
        // The first start after all were stopped: back from the background.
        if (started++ > 0 || !wasInBackground || activity is SplashActivity) return
        if (!AdController.isPremium(activity)) appOpenAd?.show(activity)
        // Dropped whether it was shown, skipped for premium or not yet loaded, so each return
        // begins a new load.
        appOpenAd = null
        load()
    }

    override fun onActivityStopped(activity: Activity) {
        // Not when a screen is recreated for a new theme.
        if (--started == 0) wasInBackground = !activity.isChangingConfigurations
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
