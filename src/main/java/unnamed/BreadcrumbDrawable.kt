/*
 * A drawable that fills its bounds with the breadcrumbs background colour, then paints a 1 dp
 * divider strip along the top edge.
 */
package unnamed

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import com.ralvovio.syncbase.BreadcrumbsView

class BreadcrumbDrawable : BaseDrawable() {
    companion object {
        /**
         * The paint and rectangle are created on first use and shared by every instance, so draw
         * reconfigures both on each call.
         */
        private val paintLazy = lazy {
            Paint(Paint.ANTI_ALIAS_FLAG).apply { isAntiAlias = true; style = Paint.Style.FILL }
        }

        private val rectLazy = lazy {
            RectF()
        }

        private val paint by paintLazy
        private val rect by rectLazy
    }

    override fun draw(canvas: Canvas) {
        canvas.save()
        val bounds = bounds
        rect.set(bounds.left.toFloat(), bounds.top.toFloat(), bounds.right.toFloat(), bounds.bottom.toFloat())
        paint.color = BreadcrumbsView.backgroundColor
        canvas.drawRect(rect, paint)
        // Reuses the same rectangle for the divider, from the top edge down by one dp converted to
        // pixels.
        rect.set(bounds.left.toFloat(),
                 bounds.top.toFloat(),
                 bounds.right.toFloat(),
                 (bounds.top + 1.dpToPx()).toFloat())
        paint.color = BreadcrumbsView.dividerColor
        canvas.drawRect(rect, paint)
        // Restoring pairs with the save at the start of draw.
        canvas.restore()
    }
}
