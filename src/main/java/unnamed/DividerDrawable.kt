/*
 * Fills a 1 dp strip in the given color along the top edge of its bounds and another along the
 * bottom edge, leaving the middle unpainted.
 */
package unnamed

import android.graphics.Canvas
import android.graphics.Paint

class DividerDrawable(private val width: Int, private val color: Int) : BaseDrawable() {

    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        isAntiAlias = true
    }

    init {
        paint.isAntiAlias = true
    }

    override fun draw(canvas: Canvas) {
        val bounds = bounds

        canvas.save()

        paint.style = Paint.Style.FILL

        paint.color = color
        // 1 dp is converted at draw time, rounding up: at density 2.75 it is 3 px.
        canvas.drawRect(bounds.left.toFloat(), bounds.top.toFloat(), bounds.right.toFloat(), bounds.top + 1.dpToPxInt().toFloat(), paint)
        canvas.drawRect(bounds.left.toFloat(), bounds.bottom.toFloat() - 1.dpToPxInt(), bounds.right.toFloat(), bounds.bottom.toFloat(), paint)

        canvas.restore()
    }
}
