package unnamed

import android.content.Context

object ViewUtils {
    /** The display density that view sizes are computed with. */
    @JvmStatic
    var density = 1f
        private set

    @JvmStatic
    fun init(context: Context) {
        density = context.resources.displayMetrics.density
    }
}
