/*
 * Drives MainActivity under Robolectric, tapping its drawer, social, theme and back controls and
 * checking the intent each one starts, the drawer state, the night mode and the exit dialog. setUp
 * clears AppCompat's delegate set before the activity exists, and the activity is then built
 * lazily through main. Started intents are read with nextStartedActivity, which removes each one,
 * so every check has to follow its own tap.
 */
package com.zenrovia.ondamunicipal

import android.content.Intent
import android.content.pm.*
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import androidx.drawerlayout.widget.DrawerLayout
import com.zenrovia.ondamunicipal.activities.*
import com.zenrovia.ondamunicipal.services.RadioManager
import org.junit.Assert.*
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import java.util.concurrent.TimeUnit.MILLISECONDS

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    /**
     * Built on first use of main, after setUp; JUnit makes a fresh instance of the class for each
     * test, so each test gets its own activity.
     */
    private val screen by lazy { Robolectric.buildActivity(MainActivity::class.java).setup() }
    /**
     * A getter, so after a theme change recreates the activity it returns the controller's current
     * instance, which dayNight compares with the old one.
     */
    private val main get() = screen.get()

    @Before
    fun setUp() = forget().also { Host.providers(); Host.bindRadio() }

    // A theme change would recreate earlier tests' activities.
    private fun forget() = AppCompatDelegate::class.java.getDeclaredField("sActivityDelegates")
        .run { isAccessible = true; (get(null) as MutableSet<*>).clear() }

    private fun tap(id: Int) = main.findViewById<View>(id).performClick()
    private fun started() = shadowOf(main).nextStartedActivity
    /**
     * A tap that starts nothing leaves started() null, so the test fails on dataString rather than
     * comparing URLs.
     */
    private fun opens(id: Int, url: String) = tap(id).let { assertEquals(url, started().dataString) }
    private val drawer get() = main.findViewById<DrawerLayout>(R.id.app_drawer_layout)

    /**
     * DrawerLayout slides by way of computeScroll, so calling it 30 times with 1 ms of looper time
     * between calls lets an open or close settle before the check.
     */
    private fun frames() = repeat(30) { drawer.computeScroll(); ShadowLooper.idleMainLooper(1, MILLISECONDS) }

    @Test
    fun drawer() {
        tap(R.id.app_menu_btn)
        frames()
        assertTrue(drawer.isOpen)
        main.onBackPressed()
        frames()
        assertFalse(drawer.isOpen)
        tap(R.id.nav_share_btn)
        assertEquals(Intent.ACTION_CHOOSER, started().action)
        opens(R.id.nav_rate_btn, "market://details?id=com.zenrovia.ondamunicipal")
        opens(R.id.nav_privacy_policy_btn, "https://www.municipio.example/")
        opens(R.id.nav_more_btn, "https://play.google.com/store/apps/developer?id=Zenrovia")
        tap(R.id.nav_about_btn)
        assertTrue(Host.next(main) is AboutActivity)
        tap(R.id.nav_in_app_purchases_btn)
        assertTrue(Host.next(main) is PremiumActivity)
    }

    @Test
    fun social() {
        val ex = "example.com/ondamunicipal"
        opens(R.id.facebook_btn, "https://facebook.$ex")
        opens(R.id.instagram_btn, "https://instagram.$ex")
        opens(R.id.twitter_btn, "https://twitter.$ex")
        opens(R.id.youtube_btn, "https://youtube.example.com/@ondamunicipal")
        opens(R.id.web_btn, "https://www.municipio.example/")
        opens(R.id.whatsapp_btn, "market://details?id=com.whatsapp")
        assertNotNull(ShadowToast.getLatestToast())
        val chat = "https://api.whatsapp.com/send?phone=34600000000&text="
        // Once the package exists and the chat intent, bound to it, resolves to an activity, the
        // same button opens the chat link instead.
        with(shadowOf(main.packageManager)) {
            installPackage(PackageInfo().apply { packageName = "com.whatsapp" })
            addResolveInfoForIntent(Intent.parseUri(chat, 0).setPackage("com.whatsapp"), ResolveInfo().apply { activityInfo = ActivityInfo() })
        }
        opens(R.id.whatsapp_btn, chat)
    }

    @Test
    fun dayNight() {
        val old = main
        tap(R.id.day_night_switch)
        ShadowLooper.idleMainLooper(600, MILLISECONDS)
        assertNotSame(old, main)
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        forget()
    }

    @Test
    fun back() {
        fun choose(text: String) {
            main.onBackPressed()
            val dialog = ShadowDialog.getLatestDialog()
            // findViewsWithText matches every view whose text contains the word, ignoring case, in
            // layout order, so the last match is taken in case a title or body also uses the word.
            ArrayList<View>().also { dialog.window!!.decorView.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }
                .last().performClick() // the button
            assertFalse(dialog.isShowing)
        }
        choose("Minimize")
        assertTrue(started().hasCategory(Intent.CATEGORY_HOME))
        choose("Quit")
        assertTrue(main.isFinishing && shadowOf(RadioManager.getService()).isStoppedBySelf)
    }
}
