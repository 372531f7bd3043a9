/*
 * A TransferListItem variant that removes the second icon from layout with GONE and gives the
 * content a 16dp right margin. All other behaviour comes from TransferListItem.
 */
package com.ralvovio.connect.agent

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import unnamed.dpToPx

class JobRunListItem(context: Context) : TransferListItem(context) {

    init {
        secondIconView.visibility = View.GONE

        contentContainer.apply {
            val params = layoutParams
            if (params != null) {
                (params as FrameLayout.LayoutParams).apply {
                    rightMargin = dpToPx(16)
                }
                layoutParams = params
            }
        }
    }
}
