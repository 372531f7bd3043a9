package unnamed

import android.graphics.Canvas
import android.graphics.Paint

/** A status dot: a circle filling the bounds in the colour set by [setColor]. */
class StatusIconDrawable : BaseDrawable() {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFFB7B7B7.toInt() }

    fun setColor(color: Int) {
        paint.color = color
        invalidateSelf()
    }

    override fun draw(canvas: Canvas) {
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), minOf(bounds.width(), bounds.height()) / 2f, paint)
    }
}
