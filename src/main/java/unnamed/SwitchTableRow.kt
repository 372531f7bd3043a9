/*
 * A table row that holds a TableTitleLayout and a SyncSwitch; other behaviour comes from RowItem.
 */
package unnamed

import android.content.Context
import android.view.ViewGroup
import com.ralvovio.syncbase.ui.common.SyncSwitch

class SwitchTableRow(
    context: Context,
    tableContext: TableContext,
    root: ViewGroup,
    val content: TableTitleLayout,
    val switch: SyncSwitch
) : RowItem(context, tableContext, root)
