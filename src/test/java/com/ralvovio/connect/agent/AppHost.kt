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

    /** MainActivity as the device builds it; the device has a primary external storage, which Robolectric does not list (the home asks whether the app may manage it). */
    fun controller(intent: android.content.Intent? = null): org.robolectric.android.controller.ActivityController<MainActivity> {
        ShadowEnvironment.addExternalDir("sdcard")
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup()
    }

    fun launch(intent: android.content.Intent? = null): MainActivity = controller(intent).get()

    /** Waits until the screen shows the text; returns all texts shown. */
    fun screen(activity: MainActivity, expected: String): List<String> {
        var shown = emptyList<String>()
        idleUntil { shown = texts(activity.window.decorView); shown.any { expected in it } }
        return shown
    }

    /** Configures the agent as START_SERVICE does, and runs the agent service that the app then starts. */
    fun startConfiguredAgent(address: String) {
        connectWifi()
        ShadowEnvironment.addExternalDir("sdcard") // a device has its primary shared storage (Robolectric starts with none)
        AgentSettings.getInstance().serverAddressString = address
        SyncService.startOrStopService()
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
        check(started?.component?.className == AgentService::class.java.name) { "agent service not started" }
        Robolectric.buildService(AgentService::class.java, started).create()
    }

    /** A table row's value shows right of its title, one line high, centred on the title's line, and the row is within the screen. */
    fun assertValueBesideTitle(activity: MainActivity, title: String, value: String) {
        val (t, v) = listOf(title, value).map { s -> shownText(activity, s) }
        val (tx, vx) = listOf(t, v).map { IntArray(2).also(it::getLocationOnScreen) }
        check(v.width > 0 && v.lineCount == 1 && vx[0] >= tx[0] + t.width && vx[1] + v.height <= activity.window.decorView.height &&
            Math.abs(vx[1] + v.height / 2 - (tx[1] + t.height / 2)) <= 2 * activity.resources.displayMetrics.density) {
            "$value at ${vx.toList()}, ${v.width}x${v.height}, ${v.lineCount} lines; $title at ${tx.toList()}, ${t.height} high" }
    }

    /** A createRow row is as tall as its content (title and description) plus the content's 12 and 14 dp margins. */
    fun assertRowAroundContent(activity: MainActivity, title: String) {
        val content = shownText(activity, title).parent as View
        val row = content.parent as View
        check(row.height >= content.height + unnamed.dpToPxInt(26)) { "$title: row ${row.height} high, content ${content.height}" }
    }

    private fun shownText(activity: MainActivity, text: String) =
        SetupTaps.views(activity.window.decorView).filterIsInstance<TextView>().first { it.isShown && it.text.toString() == text }

    /** What reached the stand-in engine: a field of its state (stubs' SyncEngine), e.g. "suspended", "network". */
    fun engine(field: String): Any? =
        Class.forName("com.ralvovio.stubs.SyncEngine").getDeclaredField(field).apply { isAccessible = true }.get(null)
}

/** Taps (or long-taps) the view showing the text, as a user would: the nearest clickable view holding it. */
fun MainActivity.tap(text: String, long: Boolean = false) {
    fun find(v: View): View? = if (v.visibility != View.VISIBLE) null else when (v) {
        is TextView -> v.takeIf { it.text.toString() == text }
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
        else -> null
    }
    var v: View? = checkNotNull(find(window.decorView)) { "no view shows $text" }
    while (v != null && !(if (long) v.isLongClickable else v.isClickable)) v = v.parent as? View
    checkNotNull(v) { "nothing to tap at $text" }.let { if (long) it.performLongClick() else it.performClick() }
    AppHost.idleUntil { true }
}

/** Presses back and waits until the closing screen's text is gone (its fade-out has ended). */
fun MainActivity.back(closing: String) {
    onBackPressed()
    AppHost.idleUntil { closing !in AppHost.texts(window.decorView) }
}

/** Chooses a menu item of the toolbar titled so, as a tap on it (or in its overflow) does. */
fun MainActivity.menu(title: String, id: Int) {
    fun find(v: View): androidx.appcompat.widget.Toolbar? = when {
        v is androidx.appcompat.widget.Toolbar && v.title == title -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
        else -> null
    }
    val menu = checkNotNull(find(window.decorView)) { "no toolbar $title" }.menu
    checkNotNull(menu.findItem(id)) { "no menu item $id" }
    menu.performIdentifierAction(id, 0)
    AppHost.idleUntil { true }
}
