// Stands in for Firebase Remote Config: XML defaults, server values read from a local JSON file.
package com.google.firebase.remoteconfig

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParser
import java.io.File

class FirebaseRemoteConfig internal constructor(private val context: Context) {
    private val defaults = HashMap<String, String>()
    // Activated values, kept for later launches.
    private val active get() = context.getSharedPreferences("firebase_remote_config", Context.MODE_PRIVATE)

    // The fetch interval is not applied: each fetch reads the server file again.
    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings) {}

    /**
     * Parses at once and returns nothing, whereas the SDK returns a Task.
     */
    fun setDefaultsAsync(resId: Int) {
        val p = context.resources.getXml(resId)
        var tag = ""
        var key = ""
        while (p.next() != XmlPullParser.END_DOCUMENT) when (p.eventType) {
            XmlPullParser.START_TAG -> tag = p.name
            XmlPullParser.END_TAG -> tag = ""
            XmlPullParser.TEXT -> if (tag == "key") key = p.text else if (tag == "value") defaults[key] = p.text
        }
    }

    fun getString(key: String): String = active.getString(key, null) ?: defaults[key] ?: ""

    // The server's answer is the JSON file named by the property "remoteconfig.server".
    fun fetchAndActivate() {
        // Reads synchronously and returns nothing, whereas the SDK fetches over the network and
        // returns a Task.
        val file = File(System.getProperty("remoteconfig.server") ?: return)
        if (!file.isFile) return
        val json = JSONObject(file.readText())
        val e = active.edit().clear()
        json.keys().forEach { e.putString(it, json.getString(it)) }
        e.apply()
    }

    companion object {
        internal lateinit var instance: FirebaseRemoteConfig
    }
}

class FirebaseRemoteConfigSettings {
    var minimumFetchIntervalInSeconds = 43200L
}

fun remoteConfigSettings(init: FirebaseRemoteConfigSettings.() -> Unit) = FirebaseRemoteConfigSettings().apply(init)

// Created by the host at app start, as the SDK's provider is; hands over the application context.
class RemoteConfigProvider : ContentProvider() {
    override fun onCreate(): Boolean {
        FirebaseRemoteConfig.instance = FirebaseRemoteConfig(context!!.applicationContext)
        return true
    }

    override fun query(u: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = null
    override fun getType(u: Uri) = null
    override fun insert(u: Uri, v: ContentValues?) = null
    override fun delete(u: Uri, s: String?, a: Array<String>?) = 0
    override fun update(u: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
}
