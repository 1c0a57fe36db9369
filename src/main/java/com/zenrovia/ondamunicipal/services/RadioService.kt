/*
 * Plays one stream at a time with MediaPlayer and reports status strings, the audio session id and
 * now-playing data through Tools. play marks the state as loading and prepares asynchronously.
 * Once prepared, the player starts, the service goes foreground with a notification, and a thread
 * starts reading the stream's ICY metadata. stop releases the player and leaves the foreground.
 * The metadata thread and its posted updates compare against the current player, so work begun for
 * a stopped player ends or is dropped.
 */
package com.zenrovia.ondamunicipal.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaPlayer
import android.os.Binder
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.core.app.NotificationCompat
import com.zenrovia.ondamunicipal.R
import com.zenrovia.ondamunicipal.activities.MainActivity
import com.zenrovia.ondamunicipal.helper.Log
import com.zenrovia.ondamunicipal.helper.Tools
import com.zenrovia.ondamunicipal.services.metadata.Metadata
import java.io.DataInputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlin.concurrent.thread

// Plays the radio stream, keeps its now-playing data and shows the playing notification.
class RadioService : Service() {

    inner class LocalBinder : Binder() {
        val service: RadioService get() = this@RadioService
    }

    /**
     * Volatile because the metadata thread reads it to decide when to quit, while the main thread
     * replaces it.
     */
    @Volatile
    private var player: MediaPlayer? = null
    var isPlaying = false
        private set
    var streamUrl: String? = null
        private set
    var metaData: Metadata? = null
        private set
    var albumArt: Bitmap? = null
        private set
    val audioSessionId: Int get() = player?.audioSessionId ?: 0

    override fun onBind(intent: Intent) = LocalBinder()

    // Stops what plays or loads, else starts url.
    fun playOrPause(url: String) {
        if (player != null) stop("PlaybackStatus_STOPPED") else play(url)
    }

    fun stopServices() {
        stop("PlaybackStatus_STOPPED")
        stopSelf()
    }

    private fun play(url: String) {
        streamUrl = url
        // Cleared first so the screens never show the previous stream's song while the new one
        // loads.
        metaData = null
        albumArt = null
        Tools.onEvent("PlaybackStatus_LOADING")
        val p = MediaPlayer()
        player = p
        p.setOnPreparedListener {
            p.start()
            isPlaying = true
            notifyPlaying()
            Tools.onEvent("PlaybackStatus_PLAYING")
            Tools.onAudioSessionId(p.audioSessionId)
            readMetadata(p, url)
        }
        // Returning true marks the error handled, so MediaPlayer does not also call a completion
        // listener.
        p.setOnErrorListener { _, _, _ -> stop("PlaybackStatus_ERROR"); true }
        try {
            p.setDataSource(url)
            p.prepareAsync()
        } catch (e: Exception) {
            Log.e(TAG, e.toString())
            stop("PlaybackStatus_ERROR")
        }
    }

    private fun stop(status: String) {
        player?.release()
        player = null
        isPlaying = false
        stopForeground(STOP_FOREGROUND_REMOVE)
        Tools.onEvent(status)
    }

    private fun notifyPlaying() {
        if (Build.VERSION.SDK_INT >= 26) (getSystemService(NOTIFICATION_SERVICE) as NotificationManager)
            .createNotificationChannel(NotificationChannel(CHANNEL, "Radio", NotificationManager.IMPORTANCE_LOW))
        val open = Intent(this, MainActivity::class.java).putExtra("startRadio", "Play Radio")
        val tap = PendingIntent.getActivity(
            this, 0, open, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        // Uses the same id 1 each time, so song changes replace the notification in place.
        startForeground(1, NotificationCompat.Builder(this, CHANNEL)
            .setSmallIcon(R.drawable.app_icon)
            .setContentTitle(metaData?.song ?: getString(R.string.app_name))
            .setContentText(metaData?.artist)
            .setContentIntent(tap)
            .setOngoing(true)
            .build())
    }

    // Reads the ICY blocks of the stream while p plays it; each new StreamTitle goes to the screens.
    private fun readMetadata(p: MediaPlayer, url: String) = thread {
        try {
            val c = URL(url).openConnection() as HttpURLConnection
            c.setRequestProperty("Icy-MetaData", "1")
            // icy-metaint is the number of audio bytes between metadata blocks. A server that
            // sends no such header gives no metadata, and the thread ends here.
            val audio = ByteArray(c.getHeaderField("icy-metaint")?.toInt() ?: return@thread)
            val input = DataInputStream(c.inputStream.buffered())
            var title: String? = null
            // A reference check: play sets a new player and stop sets null, and either ends this
            // loop after its current read.
            while (player === p) {
                input.readFully(audio)
                // The length byte counts 16-byte units, so a byte of 2 gives a 32-byte block, and
                // 0 gives an empty block that matches nothing.
                val block = ByteArray(input.readUnsignedByte() * 16)
                input.readFully(block)
                val text = String(block)
                val t = Regex("StreamTitle='(.*?)';").find(text)?.groupValues?.get(1)
                if (t == null || t == title) continue
                title = t
                // Splits at the first " - ", so "Artist - Song - Live" gives artist "Artist" and
                // song "Song - Live"; without a separator the whole title becomes the song.
                val meta = if (" - " in t) Metadata(t.substringBefore(" - "), t.substringAfter(" - "))
                else Metadata(null, t)
                // Fetched here on the reader thread, which keeps the image download off the main
                // thread.
                val art = Regex("StreamUrl='(.+?)';").find(text)?.let { image(it.groupValues[1]) }
                Handler(Looper.getMainLooper()).post {
                    // Checked again on the main thread, since the player may have changed between
                    // the read and this post.
                    if (player !== p) return@post
                    metaData = meta
                    albumArt = art
                    notifyPlaying()
                    Tools.onMetaDataReceived(meta, art)
                }
            }
            c.disconnect()
        } catch (e: Exception) {
            Log.e(TAG, e.toString())
        }
    }

    // The StreamUrl's image, when it names one.
    private fun image(url: String): Bitmap? = try {
        val c = URL(url).openConnection()
        if (c.contentType?.startsWith("image/") == true) c.getInputStream().use { BitmapFactory.decodeStream(it) }
        else null
    } catch (e: Exception) {
        null
    }

    companion object {
        private const val TAG = "RadioService"
        private const val CHANNEL = "radio"
    }
}
