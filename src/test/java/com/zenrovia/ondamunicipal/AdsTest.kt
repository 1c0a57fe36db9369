/*
 * Runs MainActivity with a bound RadioService and checks the ads: a banner in the container, an
 * interstitial after the counted play taps, the counter reset on dismissal, and an app-open ad
 * only on a return from the background.
 */
package com.zenrovia.ondamunicipal

import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import com.google.android.gms.ads.AdView
import com.zenrovia.ondamunicipal.activities.MainActivity
import com.zenrovia.ondamunicipal.helper.AdController
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AdsTest {
    @Before
    fun setUp() {
        Host.providers()
        Host.bindRadio()
        AdController.adCounter = 0
    }

    @Test
    fun bannerAndInterstitial() {
        shadowOf(Host.app).grantPermissions("android.permission.READ_PHONE_STATE")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(main.findViewById<FrameLayout>(R.id.container).getChildAt(0) is AdView)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(1, AdController.adCounter) // the automatic tap
        val play = main.findViewById<View>(R.id.play_pause_btn)
        // With adDisplayCounter at 3, two taps follow the automatic one, and the interstitial
        // dialog is expected after them.
        repeat(AdController.adDisplayCounter - 1) { play.performClick() }
        assertEquals("Ad", shadowOf(getLatestAlertDialog()).message)
        getLatestAlertDialog().dismiss()
        shadowOf(Looper.getMainLooper()).idle()
        // Dismissing runs the callback set in showInterAd, which zeroes the counter once the
        // looper runs it.
        assertEquals(0, AdController.adCounter)
    }

    @Test
    fun appOpenAdOnReturn() {
        // A recreate alone must bring no app-open ad; the pause, stop, restart and resume below
        // must bring one.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().recreate()
        assertNull(getLatestAlertDialog())
        main.pause().stop().restart().resume()
        assertEquals("Ad", shadowOf(getLatestAlertDialog()).message)
    }
}
