package unnamed

import android.content.Context
import android.widget.ProgressBar

/** Spinner shown over a list while it loads; hidden until setShown(true). */
class ListProgressView(context: Context) : ProgressBar(context) {
    init {
        visibility = GONE
    }

    fun setShown(shown: Boolean) {
        visibility = if (shown) VISIBLE else GONE
    }
}
