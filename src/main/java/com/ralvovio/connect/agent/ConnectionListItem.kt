/*
 * List row for a FolderPeerEntry. It shows the peer name as the title and a description that joins
 * the connection type with upload and download speed text from SyncTexts.
 */
package com.ralvovio.connect.agent

import android.content.Context
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.FrameLayout
import com.ralvovio.syncbase.ui.BaseListItem
import com.ralvovio.synccore.FolderPeerEntry
import unnamed.SyncTexts
import unnamed.appendText
import unnamed.dpToPx

class ConnectionListItem(context: Context) : BaseListItem(context) {

    init {
        mainIconView.visibility = View.GONE

        contentContainer.apply {
            val params = layoutParams
            if (params != null) {
                (params as FrameLayout.LayoutParams).apply {
                    // Only the left margin is set here; the right side keeps whatever BaseListItem
                    // gave it.
                    leftMargin = dpToPx(16)
                }
                layoutParams = params
            }
        }
    }

    override fun bind(item: Any?) {
        (item as? FolderPeerEntry)?.let {
            setTitle(it.name)
            setDescription(
                    SpannableStringBuilder()
                            .appendText("${it.connectionType}:   ")
                            .appendText(SyncTexts.arrowSpeedText(it.uploadSpeed, it.downloadSpeed)))
        }
    }
}
