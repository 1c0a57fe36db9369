package com.zenrovia.ondamunicipal

import android.content.Intent
import android.content.pm.*
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import androidx.drawerlayout.widget.DrawerLayout
import com.zenrovia.ondamunicipal.activities.*
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    private val screen by lazy { Robolectric.buildActivity(MainActivity::class.java).setup() }
    private val main get() = screen.get()

    @Before
    fun setUp() {
        Host.providers()
        Host.bindRadio()
    }

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    private fun tap(id: Int) = main.findViewById<View>(id).performClick()
    private fun started() = shadowOf(main).nextStartedActivity
    private fun opens(id: Int, url: String) = tap(id).let { assertEquals(url, started().dataString) }
    private fun drawerOpen() = main.findViewById<DrawerLayout>(R.id.app_drawer_layout).isOpen

    @Test
    fun drawer() {
        tap(R.id.app_menu_btn)
        idle(500)
        assertTrue(drawerOpen())
        assertEquals(0.9f, main.findViewById<View>(R.id.root22).scaleX, 0.01f)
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
        opens(R.id.facebook_btn, "https://facebook.example.com/ondamunicipal")
        opens(R.id.instagram_btn, "https://instagram.example.com/ondamunicipal")
        opens(R.id.twitter_btn, "https://twitter.example.com/ondamunicipal")
        opens(R.id.youtube_btn, "https://youtube.example.com/@ondamunicipal")
        opens(R.id.web_btn, "https://www.municipio.example/")
        opens(R.id.whatsapp_btn, "market://details?id=com.whatsapp")
        assertEquals("WhatsApp not Installed. Please install first!", ShadowToast.getTextOfLatestToast())
        val chat = Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone=34600000000&text="))
            .setPackage("com.whatsapp")
        val pm = shadowOf(main.packageManager)
        pm.installPackage(PackageInfo().apply { packageName = "com.whatsapp" })
        pm.addResolveInfoForIntent(chat, ResolveInfo().apply { activityInfo = ActivityInfo() })
        tap(R.id.whatsapp_btn)
        assertTrue(chat.filterEquals(started()))
    }

    @Test
    fun dayNight() {
        val before = main
        tap(R.id.day_night_switch)
        idle(460)
        assertNotSame(before, main)
        idle(100) // the saved choice is applied
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
    }

    @Test
    fun back() {
        tap(R.id.app_menu_btn)
        idle(500)
        main.onBackPressed()
        idle(500)
        assertFalse(drawerOpen())
        fun choose(button: String) {
            main.onBackPressed()
            val dialog = ShadowDialog.getLatestDialog()
            val views = ArrayList<View>().also { dialog.window!!.decorView.findViewsWithText(it, button, View.FIND_VIEWS_WITH_TEXT) }
            views[0].performClick()
            assertFalse(dialog.isShowing)
        }
        choose("Minimize")
        assertTrue(started().hasCategory(Intent.CATEGORY_HOME))
        choose("Quit")
        assertTrue(main.isFinishing)
    }
}
