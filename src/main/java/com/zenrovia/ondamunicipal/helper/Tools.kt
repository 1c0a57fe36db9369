/*
 * Relays radio service events to registered screens. Each static method posts the event to the
 * main looper, where every listener registered when the post runs receives it in order. A listener
 * added twice is kept once.
 */
package com.zenrovia.ondamunicipal.helper

import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import com.zenrovia.ondamunicipal.services.metadata.Metadata
import java.util.concurrent.CopyOnWriteArrayList

// Hub between the radio service and the screens: the service reports here, every listener hears it.
class Tools(context: Context) {

    interface EventListener {
        fun onEvent(status: String)
        fun onAudioSessionId(sessionId: Int?)
        fun onMetaDataReceived(meta: Metadata?, image: Bitmap?)
    }

    companion object {
        /**
         * Copy-on-write, so a listener may unregister itself inside a callback while forEach walks
         * a snapshot.
         */
        private val listeners = CopyOnWriteArrayList<EventListener>()

        fun registerAsListener(listener: EventListener) {
            listeners.addIfAbsent(listener)
        }

        fun unregisterAsListener(listener: EventListener) {
            listeners.remove(listener)
        }

        // Listeners touch views, so they are always called on the main thread.
        private fun tell(call: (EventListener) -> Unit) {
            Handler(Looper.getMainLooper()).post { listeners.forEach(call) }
        }

        fun onEvent(status: String) = tell { it.onEvent(status) }

        fun onAudioSessionId(sessionId: Int?) = tell { it.onAudioSessionId(sessionId) }

        fun onMetaDataReceived(meta: Metadata?, image: Bitmap?) = tell { it.onMetaDataReceived(meta, image) }
    }
}
