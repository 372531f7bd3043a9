/*
 * Row item that holds one content view inside a table.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup

class ContentTableCell(
	context: Context, tableContext: TableContext, root: ViewGroup,
	val content: View) : RowItem(context, tableContext, root)
