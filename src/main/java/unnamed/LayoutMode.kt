package unnamed

import android.app.Activity
import java.lang.ref.WeakReference

/** The shown activity and the layout its screen calls for: tablet (600 dp wide or more) and split (tablet in landscape). */
class LayoutMode private constructor() {
    private var activityRef = WeakReference<Activity>(null)

    val activity: Activity? get() = activityRef.get()

    fun setActivity(activity: Activity) {
        activityRef = WeakReference(activity)
    }

    fun isTablet(): Boolean = (activity?.resources?.configuration?.smallestScreenWidthDp ?: 0) >= 600

    fun isSplitMode(): Boolean =
        isTablet() && activity!!.resources.configuration.screenWidthDp > activity!!.resources.configuration.screenHeightDp

    fun isSeparatorEnabled(): Boolean = true

    companion object {
        private val mode = LayoutMode()

        @JvmStatic
        fun getInstance(): LayoutMode = mode
    }
}
