/*
 * Table row that keeps a reference to its EditText and passes the context, table context and root
 * on to RowItem.
 */
package unnamed

import android.content.Context
import android.view.ViewGroup
import android.widget.EditText

class EditTextRow(
        context: Context,
        tableContext: TableContext,
        root: ViewGroup,
        val editText: EditText
): RowItem(context, tableContext, root)
