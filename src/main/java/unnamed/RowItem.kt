package unnamed

import android.content.Context
import android.view.ViewGroup

/**
 * One row of a table section, shown by [root]. The section sets its index and itself when the row
 * is added.
 */
open class RowItem(val context: Context, val tableContext: TableContext, val root: ViewGroup) {
    var index = 0
    var section: BaseTableSection? = null

    /** The row's visibility: 0 (VISIBLE) while it is shown. */
    fun getState(): Int = root.visibility

    var visibility: Int
        get() = root.visibility
        set(value) { root.visibility = value }

    fun setRowVisibility(visibility: Int) { root.visibility = visibility }

    /** Whether the row takes taps; a row that doesn't only shows its content. */
    fun setInteractive(interactive: Boolean) { root.isClickable = interactive }

    /** Reports a click on this row (column 0 unless given) to its section's listener. */
    fun select(column: Int = 0) {
        section?.handleEvent(TableEventType.CLICK, index, column)
    }
}
