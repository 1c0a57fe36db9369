// Stands in for the OneSignal push SDK's log levels.
package com.onesignal.debug

/**
 * Only VERBOSE; OneSignal defines more levels.
 */
enum class LogLevel { VERBOSE }
