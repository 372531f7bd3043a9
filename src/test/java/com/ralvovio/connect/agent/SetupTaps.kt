package com.ralvovio.connect.agent

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The user's part in the setup tests: taps on what a screen shows, typing, the activity the app restarts into. */
object SetupTaps {
    fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    /** Taps the row or button that shows the text (the nearest view with a click listener). */
    fun tap(activity: Activity, text: String) {
        AppHost.screen(activity as MainActivity, text)
        var v: View? = views(activity.window.decorView).last { it is TextView && it.isShown && it.text.toString() == text }
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        checkNotNull(v) { "nothing to tap on $text" }.performClick()
        AppHost.idleUntil { true }
    }

    fun editTexts(activity: Activity) = views(activity.window.decorView).filterIsInstance<EditText>().filter { it.isShown }

    /** The MainActivity that the app started last (its restart), built as the device builds it. */
    fun restarted(): MainActivity {
        val intent = checkNotNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity) { "no activity started" }
        return AppHost.launch(intent)
    }
}
