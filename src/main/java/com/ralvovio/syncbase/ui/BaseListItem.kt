/*
 * Builds a list row out of plain views: a title over a description line, a main icon at the start,
 * and a secondary icon and a hidden hint at the end. The constructor creates and places every
 * child once. The setters then only change text, visibility, images or sizes. The two icon-size
 * setters also move the text block's side margins so it stays clear of the resized icon, and they
 * rely on the params assigned when the children were added.
 */
package com.ralvovio.syncbase.ui

import android.content.Context
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvovio.syncbase.R
import com.ralvovio.syncbase.ui.common.SyncImageView
import unnamed.ColorPalette
import unnamed.LayoutParamsFactory
import unnamed.TypefaceCache
import unnamed.dp

open class BaseListItem : com.ralvovio.syncbase.ui.list.cells.BaseListItem {

    /**
     * Starts as a no-op so it can be invoked before any listener is assigned.
     */
    var clickListener: (View, View, Int) -> Unit = { _, _, _ -> }

    val titleView: TextView
    val descriptionView: TextView
    /**
     * Created with visibility GONE and no setter here shows it, so callers change it through this
     * property.
     */
    val hintView: TextView
    val mainIconView: SyncImageView
    val secondIconView: SyncImageView
    /**
     * Wraps the description in a horizontal row, so more views can sit beside it on the same line.
     */
    val descriptionContainer: LinearLayout
    val contentContainer: LinearLayout

    constructor(context: Context) : super(context) {
        setBackgroundResource(R.drawable.list_item_selector)
        layoutParams = LayoutParamsFactory.create(-1, -2)
        titleView = TextView(context).apply {
            setTextColor(ColorPalette.primaryTextColor)
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
            isSingleLine = false
            typeface = TypefaceCache.create("sans-serif-regular")
            ellipsize = TextUtils.TruncateAt.MIDDLE
        }
        descriptionView = TextView(context).apply {
            setTextColor(-0x7B7B7C)
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            typeface = TypefaceCache.create("sans-serif-regular")
            ellipsize = TextUtils.TruncateAt.MIDDLE
            setSingleLine()
        }
        hintView = TextView(context).apply {
            setTextColor(-0x7B7B7C)
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            typeface = TypefaceCache.create("sans-serif-regular")
            ellipsize = TextUtils.TruncateAt.MIDDLE
            setSingleLine()
            visibility = View.GONE
        }
        mainIconView = SyncImageView(context).apply {
            scaleType = ImageView.ScaleType.CENTER_INSIDE
        }
        secondIconView = SyncImageView(context).apply {
            scaleType = ImageView.ScaleType.CENTER_INSIDE
        }
        descriptionContainer = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            addView(descriptionView, LayoutParamsFactory.createLinear(-1, -2))
        }
        contentContainer = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(titleView, LayoutParamsFactory.createLinear(-1, -2))
            addView(descriptionContainer, LayoutParamsFactory.createLinear(-1, -2))
        }
        // The text block's start and end margins leave room for the main and secondary icons. The
        // icon-size setters below recompute those two margins.
        addView(contentContainer, LayoutParamsFactory.createFrameMargins(-1, -1, Gravity.LEFT or Gravity.CENTER_VERTICAL, 72, 13, 80, 15))
        addView(mainIconView, LayoutParamsFactory.createFrameMargins(-2, -2, Gravity.LEFT or Gravity.CENTER_VERTICAL, 16, 0, 0, 0))
        addView(secondIconView, LayoutParamsFactory.createFrameMargins(48, -1, Gravity.RIGHT or Gravity.CENTER_VERTICAL, 0, 0, 0, 0))
        addView(hintView, LayoutParamsFactory.createFrameMargins(-2, -2, Gravity.RIGHT or Gravity.CENTER_VERTICAL, 0, 0, 16, 0))
    }

    fun setDescription(text: CharSequence) {
        descriptionView.text = text
    }

    fun setDescriptionVisibility(visibility: Int) {
        descriptionView.visibility = visibility
    }

    fun setMainIcon(resource: Int) {
        mainIconView.setImageResource(resource)
    }

    /**
     * Makes the icon a square of the given size and sets the text block's left margin to size +
     * 32. For example, 40 gives (40 + 32).dp = 72.dp. Each step is skipped if that view has no
     * params yet, and the text block's params must be margin params or the cast throws.
     */
    fun setMainIconSize(dp: Int) {
        var lp = mainIconView.layoutParams
        if (lp != null) {
            lp.height = dp.dp
            lp.width = dp.dp
            // Reassigning the params, rather than only mutating them, makes the view request a new
            // layout.
            mainIconView.layoutParams = lp
        }
        lp = contentContainer.layoutParams
        if (lp != null) {
            (lp as ViewGroup.MarginLayoutParams).leftMargin = (dp + 32).dp
            contentContainer.layoutParams = lp
        }
    }

    /**
     * Works like setMainIconSize, but it moves the text block's right margin to size + 24. For
     * example, 24 gives 48.dp.
     */
    fun setSecondaryIconSize(dp: Int) {
        var lp = secondIconView.layoutParams
        if (lp != null) {
            lp.height = dp.dp
            lp.width = dp.dp
            secondIconView.layoutParams = lp
        }
        lp = contentContainer.layoutParams
        if (lp != null) {
            (lp as ViewGroup.MarginLayoutParams).rightMargin = (dp + 24).dp
            contentContainer.layoutParams = lp
        }
    }

    fun setTitle(text: CharSequence) {
        titleView.text = text
    }
}
