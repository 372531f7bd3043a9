/*
 * Shows download and upload speeds side by side over a background with a 1.dp-tall top divider, or
 * an error message in the same area instead. setSpeed and setError swap which of the two layers is
 * visible, using INVISIBLE so the view keeps its size, and each call rewrites the text. Speeds are
 * formatted through a string resource read once in the constructor, and a zero speed is drawn
 * dimmed. Both colours come from the companion object.
 */
package com.ralvovio.syncbase.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvovio.syncbase.R
import java.util.Locale
import unnamed.BaseDrawable
import unnamed.DeviceUtils
import unnamed.LayoutParamsFactory
import unnamed.TypefaceCache
import androidx.core.view.ViewCompat
import unnamed.dp

class SpeedView : FrameLayout {

    private val speedRow: LinearLayout
    private val downSpeedView: TextView
    private val upSpeedView: TextView
    private val errorView: TextView
    private val speedFormat: String

    // Fills the bounds and draws a thin divider along the top edge.
    class BarDrawable : BaseDrawable() {

        /**
         * Fills all bounds with the background colour, then paints a strip barHeight tall along
         * the top in the accent colour.
         */
        override fun draw(canvas: Canvas) {
            canvas.save()
            val r = bounds
            rect.set(r.left.toFloat(), r.top.toFloat(), r.right.toFloat(), r.bottom.toFloat())
            paint.color = SpeedView.backgroundColor
            canvas.drawRect(rect, paint)
            r.run { rect.set(left.toFloat(), top.toFloat(), right.toFloat(), (top + barHeight).toFloat()) }
            paint.color = SpeedView.accentColor
            canvas.drawRect(rect, paint)
            canvas.restore()
        }

        companion object {

            /**
             * Every BarDrawable shares this paint through the companion, so drawing must stay on
             * one thread. rect is reused the same way to avoid allocating in draw.
             */
            private val paint by lazy {
                Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    isAntiAlias = true
                    style = Paint.Style.FILL
                }
            }
            private val rect by lazy { RectF() }
            private val barHeight = 1.dp
        }
    }

    constructor(context: Context) : super(context) {
        ViewCompat.setBackground(this, BarDrawable())
        speedRow = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            // With weightSum 1, the two 0.5-weighted containers below each take half the row.
            weightSum = 1f
            this@SpeedView.addView(this, LayoutParamsFactory.createFrame(-1, -1))
        }
        downSpeedView = TextView(context).apply {
            typeface = TypefaceCache.create("sans-serif-medium")
            setTextColor(-0xB5B5B6)
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            compoundDrawablePadding = 4.dp
            gravity = Gravity.CENTER
            minimumWidth = 108.dp
            setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_speed_arrow_down, 0, 0, 0)
            val container = FrameLayout(context)
            speedRow.addView(container, LayoutParamsFactory.createWeighted(-2, -1, 0.5f, 0, 0, 16, 0))
            // The download text is aligned right inside the left half and the upload text is
            // aligned left in the right half, so the two values sit against the middle.
            container.addView(this, LayoutParamsFactory.createGravity(-2, -1, Gravity.RIGHT or Gravity.CENTER_VERTICAL))
        }
        upSpeedView = TextView(context).apply {
            typeface = TypefaceCache.create("sans-serif-medium")
            setTextColor(-0xB5B5B6)
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            compoundDrawablePadding = 4.dp
            gravity = Gravity.CENTER
            minimumWidth = 108.dp
            setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_speed_arrow_up, 0, 0, 0)
            // Starts dimmed, matching the look of a zero speed, until setSpeed sets the real
            // alpha.
            alpha = 0.4f
            val container = FrameLayout(context)
            speedRow.addView(container, LayoutParamsFactory.createWeighted(-2, -1, 0.5f, 16, 0, 0, 0))
            container.addView(this, LayoutParamsFactory.createGravity(-2, -1, Gravity.LEFT or Gravity.CENTER_VERTICAL))
        }
        errorView = TextView(context).apply {
            typeface = TypefaceCache.create("sans-serif-medium")
            setTextColor(-0xB5B5B6)
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            compoundDrawablePadding = 4.dp
            gravity = Gravity.CENTER
            setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_error, 0, 0, 0)
            // Starts hidden. It fills the same frame as the speed row, and the setters keep only
            // one of the two visible.
            visibility = View.INVISIBLE
            this@SpeedView.addView(this, LayoutParamsFactory.createGravityMargins(-1, -1, 8, 0, 0, 0))
        }
        speedFormat = context.getString(R.string.speed_format)
    }

    fun setError(error: String) {
        // Only switches layers when the error is not already shown. The text is updated every
        // time.
        if (errorView.visibility == View.INVISIBLE) {
            speedRow.visibility = View.INVISIBLE
            errorView.visibility = View.VISIBLE
        }
        errorView.text = error
    }

    fun setSpeed(downSpeed: Long, upSpeed: Long) {
        // Coming back from an error shows the speed row again and hides the error text.
        if (speedRow.visibility == View.INVISIBLE) {
            speedRow.visibility = View.VISIBLE
            errorView.visibility = View.INVISIBLE
        }
        // Locale.US keeps the formatting from varying with the device locale. The resource format
        // receives the readable size string built by DeviceUtils.
        downSpeedView.text = String.format(Locale.US, speedFormat, DeviceUtils.readableFileSize(downSpeed))
        upSpeedView.text = String.format(Locale.US, speedFormat, DeviceUtils.readableFileSize(upSpeed))
        // A zero speed gets 0.4 alpha and any other value gets full opacity. For example, (0,
        // 2048) dims the download value and shows the upload value normally.
        downSpeedView.alpha = if (downSpeed == 0L) 0.4f else 1f
        upSpeedView.alpha = if (upSpeed == 0L) 0.4f else 1f
    }

    companion object {

        val accentColor = -0x181819
        val backgroundColor = -0x70708
    }
}
