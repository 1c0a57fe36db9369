/*
 * Plays streams end to end through MainActivity and RadioService, with Robolectric's
 * ShadowMediaPlayer standing in for the player and Host.serve running a local HTTP server for
 * playlists, ICY metadata and album art. setUp stops services left by an earlier test, resets the
 * ad counter, binds the radio service and grants READ_PHONE_STATE. Each test registers what
 * ShadowMediaPlayer should do for its URL before calling open(), because ShadowMediaPlayer rejects
 * a data source it has no entry for.
 */
package com.zenrovia.ondamunicipal

import android.Manifest
import android.os.Looper
import android.widget.TextView
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.sun.net.httpserver.HttpHandler
import com.zenrovia.ondamunicipal.Host.reply
import com.zenrovia.ondamunicipal.activities.MainActivity
import com.zenrovia.ondamunicipal.databinding.ActivityMainBinding
import com.zenrovia.ondamunicipal.helper.AdController
import com.zenrovia.ondamunicipal.services.RadioManager
import com.zenrovia.ondamunicipal.services.RadioService
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer.*
import org.robolectric.shadows.util.DataSource.toDataSource
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class RadioTest {
    private lateinit var service: RadioService
    private lateinit var main: MainActivity
    private val ui get() = ActivityMainBinding(main.findViewById(R.id.app_drawer_layout))

    @Before
    fun setUp() {
        RadioManager.with().stopServices()
        AdController.adCounter = 0
        Host.providers()
        service = Host.bindRadio()
        shadowOf(Host.app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
    }

    // Opens MainActivity on url; it taps play at 1 s.
    private fun open(url: String) {
        val f = File.createTempFile("cfg", ".json").apply { writeText("""{"radio_stream_url": "$url"}""") }
        System.setProperty("remoteconfig.server", f.path)
        Firebase.remoteConfig.fetchAndActivate()
        // Cleared right after the fetch, so any later fetchAndActivate by the app finds no
        // property, returns early in the stub and keeps these values.
        System.clearProperty("remoteconfig.server")
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    private fun icon() = shadowOf(ui.playPauseBtn.drawable).createdFromResId

    @Test
    fun playsPlaylistThenStops() {
        // A .pls playlist whose File1 points back at this server's /live; streamUrl must end up as
        // that entry, not as the playlist URL.
        val base = Host.serve("/a.pls" to HttpHandler {
            it.reply("[playlist]\nFile1=http://127.0.0.1:${it.localAddress.port}/live\n".toByteArray())
        })
        // MediaInfo(60000, 10) describes a 60 s stream that finishes preparing 10 ms after
        // prepare.
        addMediaInfo(toDataSource("$base/live"), MediaInfo(60000, 10))
        open("$base/a.pls")
        Host.until { service.isPlaying }
        assertEquals("$base/live", service.streamUrl)
        assertEquals(R.drawable.ic_pause, icon())
        assertTrue(ui.radioStatusLay.isShown)
        val tap = shadowOf(shadowOf(service).lastForegroundNotification.contentIntent).savedIntent
        assertEquals("Play Radio", tap.getStringExtra("startRadio"))
        // A new MainActivity, as after a theme switch, leaves the stream playing.
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // 2 s passes the new activity's own play tap at 1 s, and that tap must leave the running
        // stream playing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(service.isPlaying)
        ui.playPauseBtn.performClick()
        Host.until { icon() == R.drawable.ic_play }
    }

    @Test
    fun showsStreamTitle() {
        val png = File("src/main/res/drawable/album_art.png")
        val base = Host.serve("/art" to HttpHandler { it.reply(png.readBytes(), "image/png") }, "/icy" to HttpHandler {
            // An icy-metaint of 4 puts a metadata block after every 4 audio bytes. Its length
            // byte, 6, counts 16-byte units, so meta is padded with zeros to 6 × 16 = 96 bytes.
            it.responseHeaders.add("icy-metaint", "4")
            it.sendResponseHeaders(200, 0)
            val art = "http://127.0.0.1:${it.localAddress.port}/art"
            val meta = "StreamTitle='Artist A - Song B';StreamUrl='$art';".toByteArray().copyOf(96)
            it.responseBody.use { o -> o.write(ByteArray(4) + 6 + meta) }
        })
        addMediaInfo(toDataSource("$base/icy"), MediaInfo(60000, 10))
        open("$base/icy")
        Host.until { ui.songName.text == "Song B" }
        assertEquals("Artists • Artist A", ui.artistName.text)
        assertNotNull(service.albumArt)
    }

    @Test
    fun unplayableShowsError() {
        val url = "http://127.0.0.1:9/x"
        addException(toDataSource(url), java.io.IOException())
        open(url)
        val msg = main.getString(R.string.error_retry)
        // The snackbar's text view exists only once the snackbar is shown, so ?. keeps the check
        // false until then.
        Host.until { main.findViewById<TextView>(com.karumi.dexter.R.id.snackbar_text)?.text == msg }
        assertEquals(R.drawable.ic_play, icon())
    }
}
