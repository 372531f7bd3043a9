package unnamed

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView

/** A row with an icon, a title and description, and a details text with an arrow on the right. */
open class TableRow(
    context: Context,
    tableContext: TableContext,
    root: ViewGroup,
    val content: TableTitleLayout,
    val detailsLayout: LinearLayout,
    val iconView: AppCompatImageView,
    val valueView: TextView,
    val arrowView: AppCompatImageView
) : RowItem(context, tableContext, root)
