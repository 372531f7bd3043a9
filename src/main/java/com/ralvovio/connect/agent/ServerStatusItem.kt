/*
 * A list row built on BaseListItem. It holds a small spinner that starts hidden, a ripple
 * background, an empty 14dp title and an 18dp main icon. The second icon and the description are
 * hidden, and the content container gets fixed margins.
 */
package com.ralvovio.connect.agent

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.ralvovio.syncbase.ui.BaseListItem
import unnamed.AccessibilityUtils
import unnamed.BreadcrumbsBackground
import unnamed.LayoutParamsFactory
import unnamed.dpToPx

class ServerStatusItem(
    context: Context
):
        BaseListItem(context) {

    val progressView: ProgressBar = ProgressBar(android.view.ContextThemeWrapper(context, R.style.Widget_SyncSdkTheme_ProgressBar_Small_Inverse))

    init {
        // The spinner is hidden at construction, and this class never shows it.
        progressView.visibility = View.GONE

        addView(progressView,
            LayoutParamsFactory.createFrame(18, 18, 16,16,0,0,0))

        background = AccessibilityUtils.createRipple(BreadcrumbsBackground(), false, true)
        isClickable = true

        setTitle("")
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)

        secondIconView.visibility = View.GONE
        descriptionView.visibility = View.GONE

        // The cast assumes the container sits in a FrameLayout. The params are assigned back so
        // the new margins are applied.
        contentContainer.layoutParams?.let {
            (it as FrameLayout.LayoutParams).apply {
                rightMargin =  12.dpToPx
                bottomMargin =  13.dpToPx
                leftMargin =  48.dpToPx
                contentContainer.layoutParams = this
            }
        }

        setMainIconSize(18)
    }
}
