/*
 * Wraps a list of rows, each a title and data text view, as a RowItem that can be iterated and
 * indexed over those rows.
 */
package unnamed

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView

class TableRowsView(
    context: Context,
    tableContext: TableContext,
    root: ViewGroup,
    private val textViews: List<Row>,
) : RowItem(context, tableContext, root),
    Iterable<TableRowsView.Row> by textViews {

    operator fun get(index: Int) = textViews[index]

    data class Row(
        val root: ViewGroup,
        val titleTextView: TextView,
        val dataTextView: TextView
    ) {
        /**
         * Only the data text changes; the title is left as it is.
         */
        fun setValue(value: CharSequence) {
            dataTextView.text = value
        }
    }
}
