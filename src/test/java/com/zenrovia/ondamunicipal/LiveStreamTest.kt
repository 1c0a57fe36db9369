/*
 * Drives the TV path end to end. The main screen's TV button stops the radio service and opens the
 * live stream player, whose thumbnail comes from a local server named in a database file. The test
 * also exercises the live stream screen's brightness, cast, stop, back and show/hide controls.
 */
package com.zenrovia.ondamunicipal

import android.app.AppOpsManager
import android.graphics.Bitmap
import android.os.Process
import android.provider.Settings
import android.view.View
import android.widget.VideoView
import com.sun.net.httpserver.HttpHandler
import com.zenrovia.ondamunicipal.Host.reply
import com.zenrovia.ondamunicipal.activities.*
import com.zenrovia.ondamunicipal.helper.AdController
import net.webilisim.webplayer.WEBPlayer
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import java.io.*

@RunWith(RobolectricTestRunner::class)
class LiveStreamTest {
    @Before fun setUp() = Host.providers()

    // Takes the player's first child as its VideoView, whose shadow exposes the URI and the play
    // state.
    private fun video(p: View) = shadowOf((p as WEBPlayer).getChildAt(0) as VideoView)

    @Test fun tvButton() {
        // An 8 by 8 PNG, so a decoded width of 8 shows that the served image was used.
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val url = Host.serve("/t" to HttpHandler { it.reply(png.toByteArray()) })
        val db = File.createTempFile("tvdb", "").apply { writeText("""{"tv_stream_thumbnail":"$url/t"}""") }
        // Points database reads at the temp file, which is deleted later so the next load fails.
        System.setProperty("firebase.database", db.path)
        val radio = Host.bindRadio()
        val main = buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.tv_btn).performClick()
        assertTrue(shadowOf(radio).isStoppedBySelf)
        val player = Host.next(main).findViewById<WEBPlayer>(R.id.web_player)
        assertEquals("https://tv.example.org/live.m3u8", video(player).videoURIString)
        // The thumbnail loads off the main thread, so the test polls rather than asserting at
        // once.
        Host.until { player.thumbImageView.drawable != null }
        assertEquals(8, player.thumbImageView.drawable.intrinsicWidth)
        db.delete()
        // With the file gone, a fresh screen fails its thumbnail load and shows the error toast.
        buildActivity(LiveStreamActivity::class.java).setup()
        assertEquals("Error Loading thumbnail", ShadowToast.getTextOfLatestToast())
    }

    @Test fun controls() {
        val c = buildActivity(LiveStreamActivity::class.java).setup()
        val tv = c.get()
        val v = { id: Int -> tv.findViewById<View>(id) }
        val light = { id: Int -> v(id).performClick().let { Settings.System.getInt(tv.contentResolver, Settings.System.SCREEN_BRIGHTNESS) } }
        // One tap each way moves the system brightness setting: down gives 100, then up gives 225.
        assertEquals(listOf(100, 225), listOf(light(R.id.decrease_brightness_btn), light(R.id.increase_brightness_btn)))
        // Once the user declines the grant, a tap leaves the setting alone.
        shadowOf(tv.getSystemService(AppOpsManager::class.java)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), tv.packageName, AppOpsManager.MODE_ERRORED)
        assertEquals(225, light(R.id.decrease_brightness_btn))
        v(R.id.cast_btn).performClick()
        v(R.id.stop_btn).performClick()
        AdController.adCounter = 0
        tv.onBackPressed()
        val next = { shadowOf(tv).nextStartedActivity }
        // Started intents come back newest first: the back press's, then the stop button's, then
        // the cast button's.
        assertEquals(listOf("Play Radio", MainActivity::class.java.name, Settings.ACTION_CAST_SETTINGS),
            listOf(next().getStringExtra("startRadio"), next().component!!.className, next().action))
        val toggle = { v(R.id.show_hide_btn).run { performClick(); listOf(v(R.id.options_lay).visibility, alpha) } }
        // Each tap flips the options row and the button's alpha: first hidden at 0.5, then shown
        // at 1.
        assertEquals(listOf(View.GONE, 0.5F, View.VISIBLE, 1F), toggle() + toggle())
        c.pause()
        // Pausing the screen stops the video.
        assertEquals(ShadowVideoView.STOP, video(v(R.id.web_player)).currentVideoState)
    }
}
