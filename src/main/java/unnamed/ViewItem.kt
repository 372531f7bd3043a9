/*
 * Describes a list row by view factory, binder, optional click listener and enabled flag.
 */
package unnamed

import android.content.Context
import android.view.View

open class ViewItem (
    val viewCreator : (Context) -> View,
    val binder : (View) -> Unit = {},
    val clickListener: View.OnClickListener? = null
) {
    var enabled : Boolean = true
}
