package unnamed

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView

/** A table row holding a search bar: icon, hint, navigation icon and a container on the right. */
open class SearchBarBase(
    context: Context,
    tableContext: TableContext,
    root: ViewGroup,
    val content: TableTitleLayout,
    val rightContainer: ViewGroup,
    val icon: AppCompatImageView,
    val hint: TextView,
    val navIcon: AppCompatImageView
) : RowItem(context, tableContext, root)
