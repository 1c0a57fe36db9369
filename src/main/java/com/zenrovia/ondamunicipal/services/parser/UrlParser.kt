/*
 * Fetches a playlist and returns its first stream entry. The fetch blocks the calling thread, and
 * any error or a playlist with no entry gives back the given url unchanged.
 */
package com.zenrovia.ondamunicipal.services.parser

import java.net.URL

// Turns a playlist URL (.pls, .m3u, .m3u8) into the stream URL it holds; other URLs pass as they are.
object UrlParser {
    @JvmStatic
    fun getUrl(url: String): String {
        // The query is cut off before the suffix test, so "a.pls?x=1" counts as .pls.
        val path = url.substringBefore('?').lowercase()
        return try {
            when {
                path.endsWith(".pls") -> lines(url).firstOrNull { it.startsWith("File1=") }?.substring(6)
                path.endsWith(".m3u") || path.endsWith(".m3u8") ->
                    lines(url).firstOrNull { it.isNotEmpty() && !it.startsWith("#") }
                else -> null
            } ?: url
        } catch (e: Exception) {
            url
        }
    }

    private fun lines(url: String) = URL(url).readText().lines().map { it.trim() }
}
