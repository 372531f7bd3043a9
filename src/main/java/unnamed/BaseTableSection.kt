/*
 * Holds an ordered list of row items for one table section, shown through an abstract view. addRow
 * builds a row from the context, inserts it, and sets its index and section. It then calls
 * onRowsChanged so subclasses can react. Events handled by the section go to the listener with the
 * section's own index added. Rows are reached by iteration or by typed lookup.
 */
package unnamed

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RectShape
import android.view.View
import kotlin.reflect.KClass

abstract class BaseTableSection(val context: Context, val tableContext: TableContext) :
    EventHandler, Iterable<RowItem> {

    companion object {
        val DEFAULT_WEIGHT: Float = .5F
    }

    var listener: TableChangeListener? = null
    var index = 0
    val rowCount get() = rows.size
    private val rows: MutableList<RowItem> = mutableListOf()
    var isVisible = true

    fun hasUnsetRows(): Boolean {
        // A row counts as unset when getState returns 0. An empty section yields false.
        return rows.any { it.getState() == 0 }
    }

    abstract val view: View

    open fun onRowsChanged(rowIndex: Int, count: Int) {}

    fun <T : RowItem> addRow(
        index: Int = rows.size,
        init: (Context) -> T
    ): T {
        val rowItem = init(context)
        rows.add(index, rowItem)
        // Only the inserted row gets its index here; rows after the insertion point are not
        // renumbered.
        rowItem.index = index
        rowItem.section = this
        onRowsChanged(index, 1)
        return rowItem
    }

    /**
     * The class argument is not used, and the cast is unchecked, so a wrong type fails only where
     * the caller uses the result as the concrete type.
     */
    fun <T : RowItem> getRowAt(index: Int, c: KClass<T>): T {
        return rows[index] as T
    }

    fun getTypedRow(position: Int): TableRow = getRowAt(position, TableRow::class)

    /**
     * Reads and writes straight through to the view, independent of the isVisible flag.
     */
    var visibility: Int
        get() = view.visibility
        set(state) {
            view.visibility = state
        }

    override fun handleEvent(type: TableEventType, control: Int, action: Int, vararg data: Any) {
        // the data array is forwarded as one single argument
        listener?.dispatchChange(type, index, control, action, data)
    }

    override fun handleResult(requestCode: Int, resultCode: Int) {
    }

    override fun iterator(): Iterator<RowItem> {
        return rows.iterator()
    }

    class DividerDrawable(private var color2: Int) : ShapeDrawable() {

        private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

        init {
            paint.color = color2
            shape = RectShape()
            // The intrinsic height comes from DEFAULT_WEIGHT converted from dp.
            intrinsicHeight = DEFAULT_WEIGHT.dpToPxFloat()
        }

        override fun draw(canvas: Canvas) {
            val rect = RectF(bounds)
            canvas.drawRect(rect.left, rect.top, rect.right, rect.bottom, paint)
        }
    }

}
