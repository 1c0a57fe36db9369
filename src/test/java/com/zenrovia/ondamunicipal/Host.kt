/*
 * Supplies what a device or network would give the tests: content providers, service binding and a
 * loopback HTTP server. It also follows started activities and waits on work done off the paused
 * main looper.
 */
package com.zenrovia.ondamunicipal

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import com.google.firebase.remoteconfig.RemoteConfigProvider
import com.squareup.picasso.PicassoProvider
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpHandler
import com.sun.net.httpserver.HttpServer
import com.zenrovia.ondamunicipal.services.RadioService
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress
import java.time.Duration
import java.util.concurrent.Executors

/** The parts of a device that Robolectric leaves to a test, and a local HTTP server. */
object Host {
    val app: MyApp get() = RuntimeEnvironment.getApplication() as MyApp

    /** Creates the content providers that the manifest declares, as a device does at start. */
    fun providers() {
        // Each authority must match the provider entry in the manifest, which is built from the
        // package name.
        Robolectric.setupContentProvider(PicassoProvider::class.java, "${app.packageName}.com.squareup.picasso")
        Robolectric.setupContentProvider(RemoteConfigProvider::class.java, "${app.packageName}.remoteconfig")
    }

    /** Builds the activity that [from] started last, through its whole start. */
    fun next(from: Activity): Activity {
        val intent = shadowOf(from).nextStartedActivity
        // The started intent names the class, and asSubclass throws if that class is not an
        // Activity.
        val type = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** Lets bindService reach a RadioService that the host created. */
    fun bindRadio(): RadioService {
        val service = Robolectric.buildService(RadioService::class.java).create().get()
        val intent = Intent(app, RadioService::class.java)
        // Any bindService with an equal intent now receives this binder, so RadioManager's
        // connection gets this same service.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            intent, ComponentName(app, RadioService::class.java), service.onBind(intent))
        return service
    }

    /** Serves each path with its handler on 127.0.0.1 at a free port; gives the base URL. */
    fun serve(vararg routes: Pair<String, HttpHandler>): String {
        // Port 0 asks the system for a free port, which is read back below; a backlog of 0 takes
        // the system default.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        routes.forEach { (path, handler) -> server.createContext(path, handler) }
        // A thread pool keeps one slow handler, such as an endless stream, from blocking other
        // requests.
        server.executor = Executors.newCachedThreadPool()
        server.start()
        return "http://127.0.0.1:${server.address.port}"
    }

    /** Lets 100 ms of real and main-looper time pass at a time, up to 10 s, until [ok] holds. */
    fun until(ok: () -> Boolean) {
        // 100 rounds of 100 ms give the 10 s limit. The sleep lets other threads work, and idleFor
        // runs posts due on the main looper, which stays paused otherwise.
        repeat(100) {
            if (ok()) return
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        assertTrue(ok())
    }

    fun HttpExchange.reply(body: ByteArray, type: String = "text/plain") {
        responseHeaders.add("Content-Type", type)
        sendResponseHeaders(200, body.size.toLong())
        responseBody.use { it.write(body) }
    }
}
