package com.ralvovio.connect.agent

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.util.concurrent.TimeUnit
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowNetworkInfo
import unnamed.AgentSettings
import unnamed.SyncService

/** What the tests do as the device and its user: networks, waiting for the main looper, reading the screen. */
object AppHost {
    /** Robolectric's clock moves only as the test idles the looper, so this counts its rounds (about 10 s). */
    fun idleUntil(condition: () -> Boolean): Boolean {
        var rounds = 0
        while (!condition()) {
            if (++rounds > 1000) return false
            // the app's polling (ObserverRegistry) runs on the main looper's clock
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
        return true
    }

    /** A connected Wi-Fi network, named as a device names it. */
    @Suppress("DEPRECATION")
    fun connectWifi() {
        val info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
            true, NetworkInfo.State.CONNECTED)
        NetworkInfo::class.java.getDeclaredField("mTypeName").apply { isAccessible = true }.set(info, "WIFI")
        val cm = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(cm).setActiveNetworkInfo(info)
    }

    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun launch(): MainActivity {
        ShadowEnvironment.addExternalDir("emulated/0") // the device's primary shared storage
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /** Waits until the screen shows the text; returns all texts shown. */
    fun screen(activity: MainActivity, expected: String): List<String> {
        var shown = emptyList<String>()
        idleUntil { shown = texts(activity.window.decorView); shown.any { expected in it } }
        return shown
    }

    /** Configures the agent as START_SERVICE does, and runs the agent service that the app then starts. */
    fun startConfiguredAgent(address: String) {
        connectWifi()
        AgentSettings.getInstance().serverAddressString = address
        SyncService.startOrStopService()
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
        check(started?.component?.className == AgentService::class.java.name) { "agent service not started" }
        Robolectric.buildService(AgentService::class.java, started).create()
    }
}
