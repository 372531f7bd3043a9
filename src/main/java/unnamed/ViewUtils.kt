package unnamed

import android.content.Context
import android.view.View
import android.view.ViewTreeObserver

object ViewUtils {
    /** The display density that view sizes are computed with. */
    @JvmStatic
    var density = 1f
        private set

    @JvmStatic
    fun removeGlobalLayoutListener(view: View, listener: ViewTreeObserver.OnGlobalLayoutListener) =
        view.viewTreeObserver.removeOnGlobalLayoutListener(listener)

    @JvmStatic
    fun init(context: Context) {
        density = context.resources.displayMetrics.density
    }

    /** Lays the view out again after its rows changed. */
    @JvmStatic
    fun refreshLayout(view: View) = view.requestLayout()
}
