// Stand-in for the Google Mobile Ads SDK: every load succeeds with a plain placeholder labelled "Ad".
package com.google.android.gms.ads

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.widget.FrameLayout
import android.widget.TextView

object MobileAds {
    fun initialize(context: Context) {}
}

class AdView(context: Context) : FrameLayout(context) {
    fun loadAd() = addView(TextView(context).apply {
        text = "Ad"
        setTextColor(Color.BLACK)
        setBackgroundColor(Color.WHITE)
    })
}

abstract class FullScreenContentCallback {
    abstract fun onAdDismissedFullScreenContent()
}

open class FullScreenAd {
    var fullScreenContentCallback: FullScreenContentCallback? = null

    fun show(activity: Activity) {
        AlertDialog.Builder(activity).setMessage("Ad").setPositiveButton("Close", null)
            .setOnDismissListener { fullScreenContentCallback?.onAdDismissedFullScreenContent() }.show()
    }
}

class InterstitialAd : FullScreenAd() {
    companion object {
        /**
         * Loads at once and never fails, unlike the SDK, which loads over the network and may
         * report a failure.
         */
        fun load(context: Context, callback: InterstitialAdLoadCallback) = callback.onAdLoaded(InterstitialAd())
    }
}

abstract class InterstitialAdLoadCallback {
    abstract fun onAdLoaded(ad: InterstitialAd)
}

class AppOpenAd : FullScreenAd() {
    abstract class AppOpenAdLoadCallback {
        abstract fun onAdLoaded(ad: AppOpenAd)
    }

    companion object {
        fun load(context: Context, callback: AppOpenAdLoadCallback) = callback.onAdLoaded(AppOpenAd())
    }
}
