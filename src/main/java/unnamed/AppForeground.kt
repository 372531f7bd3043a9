/*
 * Counts started activities across the app in one shared instance and tells the listeners when the
 * count goes from zero to one (foreground) or from one to zero (background). The count changes
 * only in onActivityStarted and onActivityStopped; the other lifecycle callbacks do nothing.
 * Counting starts only once getInstance(application) registers the callbacks, while the
 * no-argument getInstance returns the same object without registering.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

/** Tells whether an activity of the app is started, and tells listeners when that changes. */
class AppForeground private constructor() : Application.ActivityLifecycleCallbacks {
    interface Listener {
        fun onBecameForeground(activityPtr: WeakReference<Activity>)
        fun onBecameBackground(activityPtr: WeakReference<Activity>)
    }

    /**
     * Copy-on-write, so a listener may be added while a notification loop runs; addIfAbsent means
     * a listener added twice is told once.
     */
    private val listeners = CopyOnWriteArrayList<Listener>()
    private var startedActivities = 0
    private var registered = false

    val isInForeground: Boolean get() = startedActivities > 0
    val isInBackground: Boolean get() = !isInForeground

    fun addListener(listener: Listener) {
        listeners.addIfAbsent(listener)
    }

    override fun onActivityStarted(activity: Activity) {
        // Example: two activities start, so the count goes from 0 to 1 and listeners are told,
        // then from 1 to 2 and nobody is told.
        if (++startedActivities == 1) listeners.forEach { it.onBecameForeground(WeakReference(activity)) }
    }

    override fun onActivityStopped(activity: Activity) {
        // The greater-than-zero check keeps a stop without a matching start from pushing the count
        // below zero; going from 2 to 1 tells nobody.
        if (startedActivities > 0 && --startedActivities == 0) listeners.forEach { it.onBecameBackground(WeakReference(activity)) }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}

    companion object {
        private val instance = AppForeground()

        @JvmStatic
        fun getInstance(): AppForeground = instance

        /** Also starts following the application's activities, once. */
        @JvmStatic
        fun getInstance(application: Application): AppForeground = instance.apply {
            if (!registered) {
                registered = true
                application.registerActivityLifecycleCallbacks(this)
            }
        }
    }
}
