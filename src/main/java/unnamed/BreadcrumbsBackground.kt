/*
 * Paints a white fill over the whole bounds, then a bottom strip borderWidth tall in
 * BreadcrumbsView.backgroundColor, so the border sits along the lower edge.
 */
package unnamed

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import com.ralvovio.syncbase.BreadcrumbsView

class BreadcrumbsBackground: BaseDrawable() {
    override fun draw(canvas: Canvas) {
        canvas.save()

        val bounds = bounds

        rectF.set(bounds.left.toFloat(), bounds.top.toFloat(), bounds.right.toFloat(), bounds.bottom.toFloat())

        val paint = paint

        paint.color = Color.WHITE

        canvas.drawRect(rectF, paint)

        rectF.set(bounds.left.toFloat(), (bounds.bottom - borderWidth).toFloat(), bounds.right.toFloat(), bounds.bottom.toFloat())

        paint.color = BreadcrumbsView.backgroundColor

        canvas.drawRect(rectF, paint)

        canvas.restore()
    }

    /**
     * The paint and rectangle are shared by every instance; each fill sets the color again first,
     * so no draw depends on the one before it.
     */
    private companion object {
        val paint: Paint by lazy {
            Paint(Paint.ANTI_ALIAS_FLAG).apply {
                isAntiAlias = true
                style = Paint.Style.FILL
            }
        }

        val rectF by lazy {
            RectF()
        }

        val borderWidth = dpToPxInt(1)
    }
}
