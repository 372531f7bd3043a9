package com.ralvovio.connect.agent

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.ralvovio.syncbase.ui.common.SyncSwitch
import org.junit.Assert.assertTrue
import unnamed.ComponentHolder

/** The user's way through the settings screens: finding rows by their texts and tapping them. */
object SettingsUi {
    fun <T : View> find(v: View, c: Class<T>, hidden: Boolean = false): List<T> = when {
        !hidden && v.visibility != View.VISIBLE -> emptyList()
        c.isInstance(v) -> listOf(c.cast(v)) + if (v is ViewGroup) (0 until v.childCount).flatMap { find(v.getChildAt(it), c, hidden) } else emptyList()
        v is ViewGroup -> (0 until v.childCount).flatMap { find(v.getChildAt(it), c, hidden) }
        else -> emptyList()
    }

    /** The top screen's view showing exactly this text (the last one drawn); hidden rows too if asked. */
    fun text(a: MainActivity, text: String, hidden: Boolean = false): TextView =
        find(a.window.decorView, TextView::class.java, hidden).last { it.text.toString() == text }

    /** Taps the row that shows the text, as a finger on it would. */
    fun tap(a: MainActivity, text: String, hidden: Boolean = false) {
        AppHost.screen(a, text)
        var v: View = text(a, text, hidden)
        while (!v.isClickable) v = v.parent as View
        v.performClick()
        AppHost.idleUntil { true }
    }

    /** The switch of the row titled so. */
    fun switchOf(a: MainActivity, title: String, hidden: Boolean = false): SyncSwitch {
        if (!hidden) AppHost.screen(a, title)
        var v: View = text(a, title, hidden)
        while (find(v, SyncSwitch::class.java, hidden).isEmpty()) v = v.parent as View
        return find(v, SyncSwitch::class.java, hidden).single()
    }

    /** Opens the screen behind a switch row's arrow: the row's left tap area. */
    fun openRow(a: MainActivity, title: String, hidden: Boolean = false) {
        val v: View = switchOf(a, title, hidden)
        val row = v.parent as ViewGroup
        (0 until row.childCount).map { row.getChildAt(it) }.first { it is android.widget.FrameLayout && it.isClickable }.performClick()
        AppHost.idleUntil { true }
    }

    /** The configured agent's home, then Settings from its toolbar menu. */
    fun startAndOpenSettings(): MainActivity {
        AppHost.startConfiguredAgent("mc.test:8444")
        assertTrue(AppHost.idleUntil { ComponentHolder.getInstance().store.isReady() })
        val a = AppHost.launch()
        AppHost.screen(a, "No transfers")
        openSettings(a)
        return a
    }

    fun openSettings(a: MainActivity) {
        find(a.window.decorView, Toolbar::class.java).first { it.menu.findItem(R.id.action_settings) != null }
            .menu.performIdentifierAction(R.id.action_settings, 0)
        AppHost.screen(a, "Crash reporting")
    }

    fun back(a: MainActivity) {
        a.onBackPressed()
        AppHost.idleUntil { true }
    }
}
