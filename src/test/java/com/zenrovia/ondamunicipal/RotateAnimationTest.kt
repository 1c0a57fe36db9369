/*
 * Checks RotateAnimation on a CircularImageView by advancing the main looper in 10 ms steps with
 * the Choreographer paused. The expected angles fit one turn per 4000 ms: 5000 ms gives 90°, the
 * pause holds that angle, and 400 ms after resume adds 36° to reach 126°. Cancel then freezes the
 * view, and each check allows 5°.
 */
package com.zenrovia.ondamunicipal

import com.selbevia.circularrotationimageview.*
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.*
import java.util.concurrent.TimeUnit.MILLISECONDS

@RunWith(RobolectricTestRunner::class)
class RotateAnimationTest {
    @Test
    fun spins() {
        ShadowChoreographer.setPaused(true)
        val view = CircularImageView(Host.app, null)
        val spin = RotateAnimation(Host.app, view)
        fun after(ms: Int, degrees: Float) {
            repeat(ms / 10) { ShadowLooper.idleMainLooper(10, MILLISECONDS) }
            assertEquals(degrees, view.rotation, 5f)
        }
        spin.setDuration(4000)
        spin.startAnimation()
        after(5000, 90f)
        spin.pause()
        after(1000, 90f)
        spin.resume()
        after(400, 126f)
        spin.cancel()
        after(500, 126f)
    }
}
