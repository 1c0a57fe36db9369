/*
 * Shows banner and interstitial ads unless the premium flag is set, and checks that flag at every
 * load and show. interAd holds one interstitial at a time. loadInterAd fills it when a load
 * finishes, and showInterAd takes it out and shows it. When that ad is dismissed, or at once when
 * none is ready, showInterAd resets adCounter, loads the next ad and starts the given intent.
 */
package com.zenrovia.ondamunicipal.helper

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.FrameLayout
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.InterstitialAdLoadCallback
import com.google.android.gms.ads.MobileAds

// Banner and interstitial ads; none once premium is bought.
object AdController {
    /**
     * Callers read and set both counters; in this object only showInterAd touches adCounter,
     * resetting it to 0.
     */
    var adCounter = 0
    var adDisplayCounter = 3
    private var interAd: InterstitialAd? = null

    fun isPremium(context: Context) = context.getSharedPreferences("ads", 0).getBoolean("premium", false)

    fun initAd(context: Context) {
        MobileAds.initialize(context)
        // MainActivity shows one without loading it.
        loadInterAd(context)
    }

    fun loadBannerAd(activity: Activity, container: FrameLayout) {
        if (isPremium(activity)) return
        val adView = AdView(activity)
        container.addView(adView)
        adView.loadAd()
    }

    fun loadInterAd(context: Context) {
        if (!isPremium(context)) InterstitialAd.load(context, object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(ad: InterstitialAd) {
                interAd = ad
            }
        })
    }

    fun showInterAd(activity: Activity, intent: Intent?, requestCode: Int) {
        // The ad is taken and cleared before it is shown, so the same ad never shows twice. When
        // premium is set, ad is null and the flow goes straight on.
        val ad = interAd.takeUnless { isPremium(activity) }
        interAd = null
        // After the ad, or without one: count from 0, load the next, go on to the intent.
        val next = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                adCounter = 0
                loadInterAd(activity)
                if (intent != null) activity.startActivityForResult(intent, requestCode)
            }
        }
        if (ad == null) return next.onAdDismissedFullScreenContent()
        ad.fullScreenContentCallback = next
        ad.show(activity)
    }
}
