/*
 * A titled table section whose view is a vertical LinearLayout, built on first access, holding a
 * header TextView, one child per row and a footer TextView. The layout references stay null until
 * then, so setHeader and setHeaderVisible only change the view once it exists. updateDividers sets
 * divider flags from visibility, rows, footer and dividersEnabled. It runs after the build and
 * after every row change.
 */
package unnamed

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

/**
 * When collapsible is true, the header stays visible even when its text is empty.
 */
class TableSection(
    context: Context,
    tableContext: TableContext,
    header: String,
    footer: String,
    private val collapsible: Boolean
) : BaseTableSection(context, tableContext) {

    /**
     * The layout is built once, the first time view is read.
     */
    override val view: View by lazy {
        LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
            // Divider color comes from the table theme.
            dividerDrawable = BaseTableSection.DividerDrawable(tableContext.theme.dividerColor)
            headerView = TextView(context).apply {
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
                typeface = TypefaceCache.create("sans-serif-regular")
                text = header
                isAllCaps = true
                setTextColor(tableContext.theme.headerTextColor)
                gravity = Gravity.START or Gravity.START
                // -1 and -2 are the Android MATCH_PARENT and WRAP_CONTENT sizes.
                addView(this, LayoutParamsFactory.linearWithMargins(-1, -2, 16, 24, 16, 0))
            }
            // Rows are added in the section's iteration order, between header and footer.
            for (it in this@TableSection) {
                addView(it.root, LayoutParamsFactory.linear(-1, -2))
            }
            footerView = TextView(context).apply {
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
                text = footer
                setTextColor(tableContext.theme.footerTextColor)
                gravity = Gravity.START or Gravity.START
                addView(this, LayoutParamsFactory.linearWithMargins(-1, -2, 16, 2, 16, 0))
            }
            // An empty footer is hidden rather than left as a blank line.
            if (footer.isEmpty()) {
                footerView?.visibility = View.GONE
            }
            if (header.isEmpty() && !collapsible) {
                headerView?.visibility = View.GONE
            }
            contentLayout = this
        }.also {
            // refresh runs after contentLayout is assigned, so updateDividers has a layout to
            // change.
            this.refresh()
        }
    }

    /**
     * These stay null until view is first read.
     */
    private var headerView: TextView? = null
    private var footerView: TextView? = null
    private var contentLayout: LinearLayout? = null
    private var header: String = header
    private var footer: String = footer

    /** Shows or hides the header once the view is built. */
    fun setHeaderVisible(visible: Boolean) {
        headerView?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun refresh() {
        updateDividers()
    }

    /**
     * Any row change recomputes the divider flags.
     */
    override fun onRowsChanged(rowIndex: Int, count: Int) {
        updateDividers()
    }

    fun setHeader(value: String) {
        header = value
        headerView?.text = value
        // Same rule as at build: setHeader("") hides the header only when the section is not
        // collapsible.
        headerView?.visibility = if (header.isEmpty() && !collapsible) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    // Middle dividers whenever rows are shown; an end divider only without a footer
    fun updateDividers() {
        contentLayout?.apply {
            // 0 clears every divider flag.
            showDividers = if (!isVisible || !hasUnsetRows()) {
                0
            } else {
                var v = LinearLayout.SHOW_DIVIDER_MIDDLE
                // dividersEnabled affects only the end divider; middle dividers stay either way.
                if (footer.isEmpty() && dividersEnabled) {
                    v = v or LinearLayout.SHOW_DIVIDER_END
                }
                v
            }
        }
    }

    /**
     * A change applies on the next updateDividers call, not at once.
     */
    var dividersEnabled = true
}
