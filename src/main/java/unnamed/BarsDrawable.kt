/*
 * Draws a translucent frame over its bounds: a top band, a bar down each side, and a band covering
 * the lower three eighths. Inverted instances size the top band and side bars as fractions of the
 * bounds, while others use a fixed 32dp thickness. Both modes share the same bottom band.
 */
package unnamed

import android.graphics.Canvas
import android.graphics.Paint

class BarsDrawable internal constructor(private val inverted: Boolean) : BaseDrawable() {

    companion object {
        /**
         * Shared by every instance: the first instance's init creates it, and later instances
         * reuse it.
         */
        private var paint: Paint? = null
        private val BAR_HEIGHT = DeviceUtils.dpToPx(32f).toFloat()
    }

    init {
        if (paint == null) {
            paint = Paint(Paint.ANTI_ALIAS_FLAG)
            paint!!.style = Paint.Style.FILL
            paint!!.isAntiAlias = true
            paint!!.color = 0x88000000.toInt()
        }
    }

    override fun draw(canvas: Canvas) {
        val bounds = bounds
        val left = bounds.left
        val top = bounds.top
        val right = bounds.right
        val bottom = bounds.bottom
        canvas.save()

        // Top bar, left and right bars, then the bottom band
        if (inverted) {
            // These are integer fractions of the bounds. For 0,0 to 400,800 the top band ends at
            // y=100, the side bars are 100 wide from y=100 to 500, and the bottom band covers 500
            // to 800.
            canvas.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), (top + (bottom - top) / 8).toFloat(), paint!!)
            canvas.drawRect(left.toFloat(), (top + (bottom - top) / 8).toFloat(), (left + (right - left) / 4).toFloat(), (bottom - (bottom - top) * 3 / 8).toFloat(), paint!!)
            canvas.drawRect((right - (right - left) / 4).toFloat(), (top + (bottom - top) / 8).toFloat(), right.toFloat(), (bottom - (bottom - top) * 3 / 8).toFloat(), paint!!)

            canvas.drawRect(left.toFloat(), (bottom - (bottom - top) * 3 / 8).toFloat(), right.toFloat(), bottom.toFloat(), paint!!)
        } else {

            canvas.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), top.toFloat() + BAR_HEIGHT, paint!!)
            canvas.drawRect(left.toFloat(), top.toFloat() + BAR_HEIGHT, left.toFloat() + BAR_HEIGHT, (bottom - (bottom - top) * 3 / 8).toFloat(), paint!!)
            canvas.drawRect(right.toFloat() - BAR_HEIGHT, top.toFloat() + BAR_HEIGHT, right.toFloat(), (bottom - (bottom - top) * 3 / 8).toFloat(), paint!!)

            canvas.drawRect(left.toFloat(), (bottom - (bottom - top) * 3 / 8).toFloat(), right.toFloat(), bottom.toFloat(), paint!!)
        }
        canvas.restore()
    }
}
