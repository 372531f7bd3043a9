/*
 * Builds a vertical LinearLayout on first access of view. It holds an optional top divider, a
 * horizontal row of this section's children and an optional bottom divider, coloured from the
 * table theme.
 */
package unnamed

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

class DividedTableRow(
    context: Context,
    tableContext: TableContext,

    private val hasTopDivider: Boolean,
    private val hasBottomDivider: Boolean,
    private val weights: Array<Float>
) : BaseTableSection(context, tableContext) {

    private var layout: LinearLayout? = null

    /**
     * by lazy builds the container once; later reads return the same views, so later changes to
     * the weights array are not applied.
     */
    override val view: View by lazy {
        val container = LinearLayout(context).apply {
            setBackgroundColor(tableContext.theme.backgroundColor)
            orientation = LinearLayout.VERTICAL
            showDividers = LinearLayout.SHOW_DIVIDER_NONE
        }

        val rowContainer = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            showDividers = LinearLayout.SHOW_DIVIDER_NONE

        }

        if (hasTopDivider) {
            val infoDivider = View(context).apply {
                setBackgroundColor(tableContext.theme.separatorColor)
            }
            // Added at 1 pixel high, then its height is replaced by dpToPx(DEFAULT_WEIGHT) on the
            // params it was given.
            container.addView(infoDivider, LayoutParamsFactory.linear(-1, 1))
            infoDivider.layoutParams?.apply {
                (infoDivider.layoutParams as? ViewGroup.LayoutParams)?.apply {

                    (this as LinearLayout.LayoutParams).height = dpToPx(BaseTableSection.DEFAULT_WEIGHT)
                    infoDivider.layoutParams = this
                }
            }
        }

        // cells get their weight by position, 0 when no weight is given
        var index = 0
        // The values -1 and -2 equal Android's MATCH_PARENT and WRAP_CONTENT. With weights [1f,
        // 2f] and three children, the third child gets 0f.
        for (tableSection in this@DividedTableRow) {
            rowContainer.addView(tableSection.root,
                                 LayoutParamsFactory.linear(-2, -2, weights.getOrElse(index) { 0f }, Gravity.CENTER_VERTICAL))
            index++
        }

        container.addView(rowContainer, LayoutParamsFactory.linear(-1, -2))

        if (hasBottomDivider) {
            val infoDivider = View(context).apply {
                setBackgroundColor(tableContext.theme.separatorColor)
            }
            container.addView(infoDivider, LayoutParamsFactory.linear(-1, 1))
            infoDivider.layoutParams?.apply {
                (infoDivider.layoutParams as? ViewGroup.LayoutParams)?.apply {

                    (this as LinearLayout.LayoutParams).height = dpToPx(BaseTableSection.DEFAULT_WEIGHT)
                    infoDivider.layoutParams = this
                }
            }
        }

        // The container is stored in layout as well as returned, so that field holds it after the
        // first access.
        this.layout = container

        return@lazy container
    }


}
