package com.ralvovio.connect.agent

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar

/** A user's taps on the file screens: a shown text's clickable row, a toolbar's menu item. */
object FileScreens {
    fun find(view: View, match: (View) -> Boolean): List<View> = when {
        view.visibility != View.VISIBLE -> emptyList()
        match(view) -> listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { find(view.getChildAt(it), match) }
        else -> emptyList()
    }

    /** Taps the nearest clickable view around the last visible text that equals [text]. */
    fun tap(activity: MainActivity, text: String) {
        AppHost.screen(activity, text)
        var view: View? = find(activity.window.decorView) { it is TextView && it.text.toString() == text }.lastOrNull()
        while (view != null && !view.isClickable) view = view.parent as? View
        checkNotNull(view) { "nothing to tap for '$text' in ${AppHost.texts(activity.window.decorView)}" }.performClick()
        AppHost.idleUntil { true }
    }

    /** Picks a menu item of the topmost shown toolbar that has it. */
    fun menu(activity: MainActivity, id: Int) {
        val toolbar = find(activity.window.decorView) { it is Toolbar && it.menu.findItem(id) != null }.last() as Toolbar
        toolbar.menu.performIdentifierAction(id, 0)
        AppHost.idleUntil { true }
    }
}
