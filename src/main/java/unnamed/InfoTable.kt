/*
 * Builds a vertical table with one two-column row per label, keeping each row's value view so
 * callers can fill it in or hide the row later by that same index.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

/** Label and value rows, addressed by index in the order the labels were given. */
class InfoTable(context: Context, vararg labels: String) {
    private val layout = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    /**
     * Each pair keeps the row (for visibility) and its value view (for text); an index outside 0
     * until labels.size throws IndexOutOfBoundsException in setValue and setRowVisibility.
     */
    private val rows = labels.map { label ->
        val row = LinearLayout(context)
        // Both cells use width 0, weight 1 and height -2 (WRAP_CONTENT), so the label and value
        // each take half the row width.
        row.addView(TextView(context).apply { text = label; setTextColor(0xff848484.toInt()) }, LinearLayout.LayoutParams(0, -2, 1f))
        val value = TextView(context).apply { setTextColor(0xff4a4a4a.toInt()) }
        row.addView(value, LinearLayout.LayoutParams(0, -2, 1f))
        // Width -1 is MATCH_PARENT, so every row spans the table; the 16 and 8 margins go through
        // dpToPx.
        layout.addView(row, LinearLayout.LayoutParams(-1, -2).apply { setMargins(dpToPx(16), dpToPx(8), dpToPx(16), dpToPx(8)) })
        row to value
    }

    fun getView(): View = layout

    fun setValue(index: Int, value: CharSequence?) { rows[index].second.text = value }

    fun setRowVisibility(index: Int, visible: Boolean) { rows[index].first.visibility = if (visible) View.VISIBLE else View.GONE }
}
