package com.zenrovia.ondamunicipal

import android.os.Looper
import com.selbevia.circularrotationimageview.CircularImageView
import com.selbevia.circularrotationimageview.RotateAnimation
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class RotateAnimationTest {
    @Test
    fun spins() {
        val view = CircularImageView(Host.app, null)
        val spin = RotateAnimation(Host.app, view)
        fun after(ms: Long, degrees: Float) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
            assertEquals(degrees, view.rotation, 8f)
        }
        spin.setDuration(1000)
        spin.startAnimation()
        after(250, 90f)
        after(1250, 180f)
        spin.pause()
        after(400, 180f)
        spin.resume()
        after(100, 216f)
        spin.cancel()
        after(500, 216f)
    }
}
