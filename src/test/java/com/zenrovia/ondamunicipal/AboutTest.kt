/*
 * Checks that the About screen shows company, email and contact: the first screen built shows the
 * built-in values, and the second shows those from the file named by the remoteconfig.server
 * property. It also checks that the back button finishes the screen.
 */
package com.zenrovia.ondamunicipal

import android.view.View
import android.widget.TextView
import com.zenrovia.ondamunicipal.activities.AboutActivity
import com.zenrovia.ondamunicipal.helper.AdController
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AboutTest {
    @Before fun setUp() = Host.providers()

    @Test fun about() {
        val server = File.createTempFile("rcs", "").apply { writeText("""{"company_name":"Acme","email":"a@b","contact":"555"}""") }
        System.setProperty("remoteconfig.server", server.path)
        val screens = List(2) { buildActivity(AboutActivity::class.java).setup().get() }
        System.clearProperty("remoteconfig.server")
        assertEquals(listOf("Zenrovia", "radio@municipio.example", "+34 600 000 000", "Acme", "a@b", "555"),
            screens.flatMap { a -> listOf(R.id.company, R.id.email, R.id.contact).map { "${a.findViewById<TextView>(it).text}" } })
        // Reset before the back tap, since adCounter is shared static state that other tests
        // change.
        AdController.adCounter = 0
        screens[1].findViewById<View>(R.id.back_btn).performClick()
        assertTrue(screens[1].isFinishing)
    }
}
