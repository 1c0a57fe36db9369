// Stands in for the Firebase Realtime Database: the data is the JSON file named by "firebase.database".
package com.google.firebase.database

import android.os.Handler
import android.os.Looper
import org.json.JSONObject
import java.io.File

class FirebaseDatabase private constructor() {
    val reference get() = DatabaseReference(emptyList())

    companion object {
        fun getInstance() = FirebaseDatabase()
    }
}

class DatabaseReference internal constructor(private val path: List<String>) {
    fun child(p: String) = DatabaseReference(path + p.split('/'))

    // Answers on the main thread after the call returns, as the SDK does.
    fun addListenerForSingleValueEvent(l: ValueEventListener) {
        val main = Handler(Looper.getMainLooper())
        try {
            var v: Any? = JSONObject(File(System.getProperty("firebase.database")!!).readText())
            for (k in path) v = (v as? JSONObject)?.opt(k)
            main.post { l.onDataChange(DataSnapshot(v)) }
        } catch (e: Exception) {
            main.post { l.onCancelled(DatabaseError()) }
        }
    }
}

interface ValueEventListener {
    fun onDataChange(snapshot: DataSnapshot)
    fun onCancelled(error: DatabaseError)
}

class DataSnapshot internal constructor(private val v: Any?) {
    /**
     * Only casts, so a mismatched type throws, whereas the SDK converts numbers and maps objects
     * onto classes.
     */
    fun <T> getValue(c: Class<T>): T? = c.cast(v)
}

class DatabaseError internal constructor()
