package unnamed

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView

/** A row's title and, under it, its description. */
class TableTitleLayout(
    context: Context,
    tableContext: TableContext,
    root: ViewGroup,
    val titleView: TextView,
    val descriptionView: TextView
) : RowItem(context, tableContext, root)
