package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView

/** A table row whose arrow view shows a check mark while the row is checked. */
class ImageRowHolder(
    context: Context, tableContext: TableContext, root: ViewGroup, content: TableTitleLayout, detailsLayout: LinearLayout,
    iconView: AppCompatImageView, valueView: TextView, arrowView: AppCompatImageView
) : TableRow(context, tableContext, root, content, detailsLayout, iconView, valueView, arrowView) {

    fun setChecked(checked: Boolean) {
        arrowView.visibility = if (checked) View.VISIBLE else View.GONE
    }
}
