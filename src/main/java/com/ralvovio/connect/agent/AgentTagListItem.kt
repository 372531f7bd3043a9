/*
 * List row that shows an AgentTag's name as the title and its value as a multi-line description,
 * with no main icon and 16dp side margins.
 */
package com.ralvovio.connect.agent

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.ralvovio.syncbase.ui.BaseListItem
import unnamed.dpToPx

class AgentTagListItem(context: Context) : BaseListItem(context) {

    init {
        mainIconView.visibility = View.GONE

        contentContainer.apply {
            val params = layoutParams
            if (params != null) {
                (params as FrameLayout.LayoutParams).apply {
                    leftMargin = dpToPx(16)
                    rightMargin = dpToPx(16)
                }
                layoutParams = params
            }
        }

        descriptionView.isSingleLine = false
    }

    override fun bind(item: Any?) {
        (item as? AgentTag)?.let {
            setTitle(it.name)
            setDescription(it.value)
        }
    }
}
