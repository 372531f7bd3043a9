package unnamed

import android.graphics.Canvas
import android.graphics.Paint

/**
 * The touch feedback drawn behind a row: a grey highlight while the row is pressed (or, once
 * [highlightSelected] is set, selected). With an adaptive size the highlight is a circle fitted to
 * the row's smaller side, otherwise it fills the bounds.
 */
class RippleTouchListener @JvmOverloads constructor(private val adaptiveSize: Boolean = false) : BaseDrawable() {
    var highlightSelected = false
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0x1F000000 }

    override fun isStateful() = true

    override fun onStateChange(state: IntArray): Boolean {
        invalidateSelf()
        return true
    }

    override fun draw(canvas: Canvas) {
        val active = state.any { it == android.R.attr.state_pressed || (highlightSelected && it == android.R.attr.state_selected) }
        if (!active) return
        if (adaptiveSize) canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), minOf(bounds.width(), bounds.height()) / 2f, paint)
        else canvas.drawRect(bounds, paint)
    }

    companion object {
        /** Height of the divider line drawn between rows. */
        const val DIVIDER_HEIGHT_DP = 1f
    }
}
