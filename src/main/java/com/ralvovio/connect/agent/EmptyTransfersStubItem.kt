/*
 * Placeholder shown when a transfer list is empty: a title and an explanatory message stacked
 * vertically and centred horizontally. setIsSearch switches between the plain empty state and the
 * no-search-results state, and it can be called again after construction.
 */
package com.ralvovio.connect.agent

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import unnamed.LayoutParamsFactory
import unnamed.TypefaceCache

class EmptyTransfersStubItem(context: Context, search: Boolean) : FrameLayout(context) {

    val titleView: TextView

    val messageView: TextView

    init {

        val linear = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
        }

        titleView = TextView(context).apply {
            typeface = TypefaceCache.create("sans-serif-medium")
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f)
            setTextColor(0xff909090.toInt())
            gravity = Gravity.CENTER_HORIZONTAL
            text = "No transfers"
        }

        // The values -2 and -1 equal Android's WRAP_CONTENT and MATCH_PARENT.
        linear.addView(titleView,
                LayoutParamsFactory.linearParamsWithMargins(-2, -2, Gravity.CENTER_HORIZONTAL, 16, 0, 16, 8))

        messageView = TextView(context).apply {
            typeface = TypefaceCache.create("sans-serif-regular")
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
            setTextColor(0xffb0b0b0.toInt())
            gravity = Gravity.CENTER_HORIZONTAL
            text = "Your administrator didn't configure any transfers for this agent"
            // A null transformation method shows the message text exactly as set.
            transformationMethod = null
        }

        // Must run after messageView is assigned, because it changes both views. It also overrides
        // the title text set above.
        setIsSearch(search)

        linear.addView(messageView,
                LayoutParamsFactory.linearParamsWithMargins(-2, -2, Gravity.CENTER_HORIZONTAL, 16, 0, 16, 8))


        addView(linear, LayoutParamsFactory.frameParamsWithMargins(-1, -2, 0, 32, 0, 32))

        layoutParams = LayoutParamsFactory.createSizeParams(-1, -2)
    }

    fun setIsSearch(search: Boolean) {
        // For example, setIsSearch(true) gives "No transfers found" and removes the message from
        // layout. Passing false restores "No transfers" and the message.
        titleView.text = if (search) "No transfers found" else "No transfers"
        messageView.visibility = if (search) View.GONE else View.VISIBLE
    }
}
