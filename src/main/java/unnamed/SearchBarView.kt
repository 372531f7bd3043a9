/*
 * Passes its views to SearchBarBase and adds a flag that shows or hides the root view.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView

class SearchBarView(
    context: Context,
    tableContext: TableContext,
    root: ViewGroup,
    content: TableTitleLayout,
    rightContainer: ViewGroup,
    icon: AppCompatImageView,
    hint: TextView,
    navIcon: AppCompatImageView
) : SearchBarBase(
    context,
    tableContext,
    root,
    content,
    rightContainer,
    icon,
    hint,
    navIcon
) {

    var isSearchBarVisible: Boolean = false
        set(visible) {
            // GONE, not INVISIBLE, so a hidden bar takes no layout space.
            root.visibility = if (visible) View.VISIBLE else View.GONE
            field = visible
        }
}
