package unnamed

import android.view.View
import android.view.ViewGroup

/** Takes the view out of its parent, if it has one, and returns it. */
fun View.removeFromParent(): View {
    (parent as? ViewGroup)?.removeView(this)
    return this
}
