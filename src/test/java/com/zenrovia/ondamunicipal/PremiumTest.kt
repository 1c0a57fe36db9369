/*
 * Checks that buying premium in PremiumActivity switches ads off for the screens that follow. The
 * ad counter and the stub billing flag are static, so setUp resets both before each test. The stub
 * answers a purchase at once, so each tap has updated the status text before the next line reads
 * it.
 */
package com.zenrovia.ondamunicipal

import android.widget.FrameLayout
import android.widget.TextView
import com.android.billingclient.api.BillingClient
import com.zenrovia.ondamunicipal.activities.AboutActivity
import com.zenrovia.ondamunicipal.activities.PremiumActivity
import com.zenrovia.ondamunicipal.helper.AdController
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PremiumTest {
    @Before
    fun setUp() {
        Host.providers()
        AdController.adCounter = 0
        BillingClient.paid = false
    }

    @Test
    fun buy() {
        val screen = Robolectric.buildActivity(PremiumActivity::class.java).setup().get()
        val buy = screen.findViewById<TextView>(R.id.buy_btn)
        val status = screen.findViewById<TextView>(R.id.status)
        buy.performClick()
        assertEquals("Not paid: no premium", status.text)
        BillingClient.paid = true
        buy.performClick()
        assertEquals("Premium bought: no more ads", status.text)
        // Kept: a later screen shows no banner, no interstitial.
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        assertEquals(0, about.findViewById<FrameLayout>(R.id.container).childCount)
        // One below adDisplayCounter, so the back press reaches the count; the test expects no
        // dialog and the counter back at 0.
        AdController.adCounter = AdController.adDisplayCounter - 1
        about.onBackPressed()
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals(0, AdController.adCounter)
    }
}
