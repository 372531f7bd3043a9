/*
 * Binds a BaseTransfer to a list row. It sets a background for the selection state, a blue title
 * and the status text. It picks an icon by transfer type and permissions, adds a clickable menu
 * icon, and shows a small spinner before the description for some jobs waiting to commit.
 */
package com.ralvovio.connect.agent

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.ralvovio.syncbase.ui.BaseListItem
import com.ralvovio.synccore.BaseTransfer
import com.ralvovio.synccore.TransferJob
import com.ralvovio.synccore.TransferStatus
import unnamed.LayoutParamsFactory
import unnamed.TransferStatusText
import unnamed.dpToPxInt

open class TransferListItem(context: Context) : BaseListItem(context) {

    val progressBar = ProgressBar(android.view.ContextThemeWrapper(context, R.style.Widget_SyncSdkTheme_ProgressBar_Small_Inverse))

    init {
        progressBar.visibility = View.GONE
        // Index 0 puts the spinner ahead of the description text.
        descriptionContainer.addView(progressBar, 0, LayoutParamsFactory.createLinear(12, 12, Gravity.CENTER_VERTICAL, 0, 0, 4, 0))

        contentContainer.layoutParams?.let {
            (it as FrameLayout.LayoutParams).apply {
                rightMargin = dpToPxInt(60)
                contentContainer.layoutParams = this
            }
        }
    }

    override fun bind(item: Any?) {
        // Null or non-BaseTransfer items return early and leave the row's previous contents in
        // place.
        item as? BaseTransfer ?: return

        val _item = item as BaseTransfer

        setBackgroundResource(if (_item.isSelected) R.drawable.list_item_background_activated else R.drawable.list_item_background_normal)

        // The literal does not fit in an Int, so it is typed Long. toInt keeps its low 32 bits,
        // giving a fully opaque ARGB color.
        val name = item.foregroundSpan(0xFF0097EE.toInt())

        setTitle(name)

        setDescription(TransferStatusText.buildStatusText(_item))

        setMainIconSize(42)

        // Used as an expression with no else, this when must cover every TransferType, so a new
        // type will not compile until it gets an icon.
        mainIconView.setImageResource(when (_item.type) {
                BaseTransfer.TransferType.SYNC_FOLDER -> {
                    // Sync folders get one of four icons: selective or full, each in a writable or
                    // read-only form.
                    if (_item.asSyncFolder.getSelective()) {
                        if (_item.asSyncFolder.getCanWrite()) R.drawable.selective_rw else R.drawable.selective_ro
                    } else {
                        if (_item.asSyncFolder.getCanWrite()) R.drawable.folder_rw else R.drawable.folder_ro
                    }
                }
                BaseTransfer.TransferType.TRANSFER_JOB -> {
                    if (_item.asJob.jobType == TransferJob.TransferJobType.SCRIPT_ONLY) R.drawable.scheduler_scripts else R.drawable.scheduler
                }
            })

        secondIconView.setImageResource(R.drawable.ic_dot_vertical)

        secondIconView.setBackgroundResource(R.drawable.bg_dot_dropdown)

        secondIconView.isClickable = true

        // The listener is set again on each bind. It reports the row, the menu icon and 0 to
        // clickListener.
        secondIconView.setOnClickListener {
            clickListener(this, secondIconView, 0)
        }

        // Set on every bind, so a recycled row never keeps a stale spinner. It shows only for a
        // transfer job in WAITING_COMMIT when the job is not SLAVE or FILES_SLAVE, or when its
        // status is not SENDING, RECEIVING or SYNCING. For example, a SLAVE job waiting to commit
        // while SENDING hides it, but the same job with any other status shows it.
        progressBar.visibility = if (_item.type == BaseTransfer.TransferType.TRANSFER_JOB &&
                _item.asJob.jobState == TransferJob.TransferJobState.WAITING_COMMIT &&
                ((_item.asJob.jobType != TransferJob.TransferJobType.SLAVE && _item.asJob.jobType != TransferJob.TransferJobType.FILES_SLAVE) ||
                        (_item.status != TransferStatus.SENDING && _item.status != TransferStatus.RECEIVING && _item.status != TransferStatus.SYNCING))) View.VISIBLE else View.GONE
    }

}
