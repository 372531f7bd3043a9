package unnamed

import android.graphics.Canvas
import android.graphics.Paint

/** A 24dp icon drawn in one colour: a cross, as on close and navigation buttons. */
class TintedIconDrawable(color: Int) : BaseDrawable() {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.color = color
        strokeWidth = dpToPx(2).toFloat()
    }

    override fun getIntrinsicWidth() = 24.dp

    override fun getIntrinsicHeight() = 24.dp

    override fun draw(canvas: Canvas) {
        val inset = minOf(bounds.width(), bounds.height()) / 4f
        canvas.drawLine(bounds.left + inset, bounds.top + inset, bounds.right - inset, bounds.bottom - inset, paint)
        canvas.drawLine(bounds.left + inset, bounds.bottom - inset, bounds.right - inset, bounds.top + inset, paint)
    }
}
