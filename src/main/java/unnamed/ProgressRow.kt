package unnamed

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView

/** A table row that shows a progress bar between its text and its details. */
class ProgressRow(
    context: Context, tableContext: TableContext, root: ViewGroup, content: TableTitleLayout, detailsLayout: LinearLayout,
    iconView: AppCompatImageView, valueView: TextView, arrowView: AppCompatImageView,
    val progressBar: ProgressBar
) : TableRow(context, tableContext, root, content, detailsLayout, iconView, valueView, arrowView)
