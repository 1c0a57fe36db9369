/*
 * Checks UrlParser.getUrl against a local server. An .m3u playlist resolves to the stream it
 * lists, past the #EXTM3U header and the blank line. A plain .mp3 URL and an .m3u8 path with no
 * handler come back unchanged.
 */
package com.zenrovia.ondamunicipal

import com.sun.net.httpserver.HttpHandler
import com.zenrovia.ondamunicipal.Host.reply
import com.zenrovia.ondamunicipal.services.parser.UrlParser
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UrlParserTest {
    @Test
    fun resolvesPlaylists() {
        val base = Host.serve("/a.m3u" to HttpHandler {
            it.reply("#EXTM3U\n\nhttp://s.example/live\n".toByteArray())
        })
        assertEquals("http://s.example/live", UrlParser.getUrl("$base/a.m3u"))
        assertEquals("$base/live.mp3", UrlParser.getUrl("$base/live.mp3"))
        assertEquals("$base/gone.m3u8", UrlParser.getUrl("$base/gone.m3u8"))
    }
}
