/*
 * Shows a horizontally scrolling path built from breadCrumbs, with a divider icon between crumbs;
 * every crumb but the last is faded and clickable. Setting breadCrumbs rebuilds all the child
 * views and then scrolls to the right end, so the last crumb is in view. A click on a crumb passes
 * the current list and that crumb's index to delegate. setActionMode(true) makes the container
 * take every touch, so no crumb click fires. BreadcrumbsDrawable paints the background and the
 * bottom divider.
 */
package com.ralvovio.syncbase

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import unnamed.BaseDrawable
import unnamed.LayoutParamsFactory
import unnamed.TypefaceCache
import androidx.core.view.ViewCompat
import unnamed.dpToPxInt

class BreadcrumbsView(context: Context): FrameLayout(context) {

    private lateinit var scrollView: HorizontalScrollView
    private val crumbsContainer: LinearLayout
    /**
     * Defaults to a no-op, so clicks do nothing until the owner assigns a handler.
     */
    var delegate: (crumbs: List<Any>, index: Int) -> Unit = { _, _ -> }
    private var crumbsClickable = true
    /**
     * Starts as a single root crumb; every assignment rebuilds the views, even when the new list
     * equals the old one.
     */
    var breadCrumbs: List<Any> = listOf("/")
        set(value) {
            field = value
            updateCrumbs()
        }

    /**
     * Posted by updateCrumbs, so the scroll runs after that call returns rather than while the new
     * children are being added.
     */
    private val scrollToEndRunnable = Runnable {
        scrollView.fullScroll(View.FOCUS_RIGHT)
    }

    private val clickListener = View.OnClickListener { view ->
        val index = view.tag as Int
        delegate(breadCrumbs, index)
    }

    init {
        ViewCompat.setBackground(this, BreadcrumbsDrawable())
        scrollView = HorizontalScrollView(context)
        ViewCompat.setNestedScrollingEnabled(scrollView, false)
        scrollView.isHorizontalScrollBarEnabled = false
        addView(scrollView, LayoutParamsFactory.frameParamsWithMargins(MATCH_PARENT, MATCH_PARENT, 16, 4, 16, 4))
        crumbsContainer = object: LinearLayout(context) {
            override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
                // While crumbs are not clickable the container intercepts every touch, so no crumb
                // receives it.
                return !crumbsClickable || super.onInterceptTouchEvent(event)
            }
        }
        crumbsContainer.orientation = LinearLayout.HORIZONTAL
        scrollView.addView(crumbsContainer, LayoutParamsFactory.frameParams(WRAP_CONTENT, MATCH_PARENT, Gravity.LEFT + Gravity.CENTER_VERTICAL))
        scrollView.isClickable = true
        updateCrumbs()
    }

    private fun updateCrumbs() {
        // Rebuilds from scratch. For ["/", "docs", "a"] the row becomes /, divider, docs, divider,
        // a: / and docs are at half alpha with click listeners, and a stays opaque with none.
        crumbsContainer.removeAllViews()
        val count = breadCrumbs.size
        for (i in 0 until count) {
            val txtView = TextView(context)
            txtView.typeface = TypefaceCache.create("sans-serif-medium")
            txtView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
            txtView.setTextColor(0xff4a4a4a.toInt())
            txtView.maxLines = 1
            txtView.isSingleLine = true
            txtView.text = breadCrumbs[i].toString()
            txtView.isClickable = true
            txtView.setPadding(dpToPxInt(8), 0, dpToPxInt(8), 0)
            txtView.tag = i
            if (i != count - 1) {
                txtView.setOnClickListener(clickListener)
                txtView.setBackgroundResource(R.drawable.selectable_background_gray)
            }
            txtView.gravity = Gravity.CENTER_VERTICAL
            crumbsContainer.addView(txtView, LayoutParamsFactory.linearParams(WRAP_CONTENT, MATCH_PARENT, Gravity.CENTER_VERTICAL))

            if (count != 0 && i != count - 1) {
                val imgView = ImageView(context)
                imgView.setImageResource(R.drawable.ic_path_divider)
                imgView.scaleType = ImageView.ScaleType.CENTER_CROP
                imgView.alpha = 0.5f
                txtView.alpha = 0.5f
                crumbsContainer.addView(imgView, LayoutParamsFactory.linearParamsWithMargins(12, WRAP_CONTENT, Gravity.BOTTOM, 2, 0, 2, 4))
            }
        }
        post(scrollToEndRunnable)
    }

    fun setActionMode(isActionMode: Boolean) {
        // Only toggles the flag read by the container's touch interception; the crumb views are
        // left as they are.
        crumbsClickable = !isActionMode
    }

    // Fills the bounds with the background color and draws a thin divider along the bottom edge
    private class BreadcrumbsDrawable: BaseDrawable() {

        companion object {
            /**
             * The paint and rect live in the companion, so all instances share them and reset them
             * on each draw instead of allocating new ones.
             */
            private val paintLazy = lazy { Paint(Paint.ANTI_ALIAS_FLAG).apply {
                isAntiAlias = true
                style = Paint.Style.FILL
            }}
            private val rectLazy = lazy { RectF() }
            private val dividerHeight = dpToPxInt(1)

            private val paint get() = paintLazy.value
            private val rect get() = rectLazy.value
        }

        override fun draw(canvas: Canvas) {
            canvas.save()
            val bounds = bounds
            rect.set(bounds.left.toFloat(), bounds.top.toFloat(), bounds.right.toFloat(), bounds.bottom.toFloat())
            paint.color = BreadcrumbsView.backgroundColor
            canvas.drawRect(rect, paint)
            // The second rect is the bottom strip, dividerHeight (1 dp) tall, drawn over the fill
            // in the divider color.
            rect.set(bounds.left.toFloat(), (bounds.bottom - dividerHeight).toFloat(), bounds.right.toFloat(), bounds.bottom.toFloat())
            paint.color = BreadcrumbsView.dividerColor
            canvas.drawRect(rect, paint)

            canvas.restore()
        }
    }

    companion object {
        /**
         * Opaque ARGB colors that BreadcrumbsDrawable reads on every draw.
         */
        val backgroundColor = 0xfff8f8f8.toInt()
        val dividerColor = 0xffe7e7e7.toInt()
    }
}
