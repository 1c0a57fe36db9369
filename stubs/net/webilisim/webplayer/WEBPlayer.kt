// Stands in for the WEBPlayer video view: a VideoView with a thumbnail over it until it plays.
package net.webilisim.webplayer

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.VideoView

class WEBPlayer(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private val video = VideoView(context)
    val thumbImageView = ImageView(context)

    init {
        addView(video)
        addView(thumbImageView)
        thumbImageView.scaleType = ImageView.ScaleType.CENTER_CROP
        video.setOnPreparedListener {
            thumbImageView.visibility = View.GONE
            video.start()
        }
    }

    fun setUp(url: String, title: String) {
        video.setVideoURI(Uri.parse(url))
        video.contentDescription = title
        playing = video
    }

    companion object {
        private var playing: VideoView? = null

        // No full-screen mode here, so back is never taken by the player.
        fun backPress() = false

        fun releaseAllVideos() {
            playing?.stopPlayback()
            playing = null
        }
    }
}
