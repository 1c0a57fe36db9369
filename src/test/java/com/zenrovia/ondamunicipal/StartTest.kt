/*
 * Follows the launch path: SplashActivity must start MainActivity and finish after about 4 s, and
 * a back press during the splash must prevent that start. shows() walks the view tree depth first
 * and takes text only from visible TextViews, so a hidden view drops its whole subtree.
 */
package com.zenrovia.ondamunicipal

import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.onesignal.OneSignal
import com.zenrovia.ondamunicipal.activities.MainActivity
import com.zenrovia.ondamunicipal.activities.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The app's start in its host; it prints what each screen shows. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun splashOpensMainAfterFourSeconds() {
        Host.providers()
        Host.bindRadio()
        // The OneSignal stub only stores the id passed to initWithContext, so this reads what the
        // app gave it.
        assertEquals("YOUR_ONESIGNAL_APP_ID", OneSignal.appId)
        val start = SystemClock.uptimeMillis()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        println("SplashActivity shows: " + shows(splash.window.decorView))
        // The host runs the fade-in animations during setup, which moves its clock on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(start + 3900 - SystemClock.uptimeMillis()))
        assertNull(shadowOf(splash).peekNextStartedActivity())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val main = Host.next(splash)
        assertTrue(main is MainActivity && splash.isFinishing)
        println("MainActivity shows: " + shows(main.window.decorView))
    }

    @Test
    fun backDuringSplashOpensNothing() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup()
        splash.get().onBackPressed()
        // After back the splash is destroyed, so 5 s of idling runs past the 4 s mark with nothing
        // left to start it.
        splash.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertNull(shadowOf(splash.get()).peekNextStartedActivity())
    }

    private fun shows(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { shows(view.getChildAt(it)) }
        else -> emptyList()
    }
}
