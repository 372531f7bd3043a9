/*
 * Row item that pairs a RecyclerView with its SelectableAdapter and the item listener the row
 * passes as delegate.
 */
package unnamed

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

class RecyclerTable(
    context: Context,
    tableContext: TableContext,
    root: ViewGroup,
    val recycler: RecyclerView,
    val adapter: SelectableAdapter,
    private val delegate: SelectableAdapter.ItemListener
) : RowItem(context, tableContext, root)
