// Stands in for the OneSignal push SDK: its push server can't be reached here, so it keeps what the app gives it.
package com.onesignal

import android.content.Context
import com.onesignal.debug.LogLevel

object OneSignal {
    class Debug {
        var logLevel: LogLevel? = null
            private set

        fun setLogLevel(level: LogLevel) {
            logLevel = level
        }
    }

    private val debugManager = Debug()
    var appId: String? = null
        private set

    fun getDebug() = debugManager

    fun initWithContext(context: Context, appId: String) {
        // Only stores it; the SDK also registers the device.
        this.appId = appId
    }
}
