package unnamed

import android.content.Context
import android.view.View
import com.ralvovio.connect.agent.TransferInfoNameView
import com.ralvovio.syncbase.ui.table.createClickableRow
import com.ralvovio.syncbase.ui.table.createCustomRow
import com.ralvovio.syncbase.ui.table.createListRow
import com.ralvovio.syncbase.ui.table.createProgressRow
import com.ralvovio.synccore.BaseTransfer
import com.ralvovio.synccore.SyncFolder
import com.ralvovio.synccore.TransferSize
import unnamed.FileSizes.getHumanReadableTime
import unnamed.FileSizes.readableFileSize

/**
 * Shows one transfer, looked up by transferId; the transfer property is null until the first
 * update arrives from the repository.
 */
class TransferInfoFragment(val transferId: Long, var transfer: BaseTransfer? = null) : BaseTableFragment() {

    override fun createTableContext(): TableBuilder {
        // updateViews finds sections and rows by position (0 to 5), so adding, removing or
        // reordering sections here shifts those indexes.
        return table {
            section {
                setVisible(false)
                var cell = createCustomRow<TransferInfoNameView>{ TransferInfoNameView(it, tableContext) }
                cell.view.setBackgroundResource(R.drawable.initial_avatar_bg)
                cell.view.setOnClickListener {
                    // A null transfer copies an empty name.
                    if (IntentHelper.copyToClipboard("Name", transfer?.uiName ?: ""))
                        NotificationController.showToast("Copied")
                }
            }

            section("Status") {
                createClickableRow(icon = R.drawable.ic_available_white, showArrow = true) {
                    activity.showInContainer(
                        TransferWarningsFragment(transferId), null, openMode()
                    )
                }

                createClickableRow(showArrow = true,
                    value = (transfer?.statistics?.activeConnections ?: 0).toString(), label = "Active connections") {
                    activity.showInContainer(TransferConnectionsFragment(transferId), null, openMode())
                }
            }

            section {
                createClickableRow(
                    icon = R.drawable.ic_history,
                    showArrow = true,
                    label = "View history"
                ) {
                    openFragment(HistoryFragmentRoute(transferId), null)
                }
            }

            section("Info") {
                createListRow("Started", "Data transferred", "Local", "Total", "Last synced", "Modified")
                createClickableRow {
                    if (IntentHelper.copyToClipboard("Path", transfer?.fcInfo?.path ?: ""))
                        NotificationController.showToast("Copied")
                }
            }

            section {
                createClickableRow(showArrow = true, label = "Archive") {
                    // The Archive section is shown only for sync folders (see updateViews), which
                    // this cast relies on.
                    val path = (transfer!! as SyncFolder).trashFolder.path

                    activity.showInContainer(
                        TransferArchiveFragment(path, transfer?.id ?: 0L), null, Fragment.defaultOpenMode()
                    )
                }
            }

            section {
                createProgressRow(
                    label = "Force rescan"
                ) {
                    // Skips the rescan while indexing; with no transfer yet, the null check is not
                    // true, so the rescan still runs.
                    if (transfer?.fcInfo?.indexing != true) {
                        TransferRepository.getInstance().forceScanFolder(transferId)
                    }
                }
            }
        }
    }

    fun onTransferChanged(transfer: BaseTransfer?) {
        // Null means the transfer is no longer in the repository's list, so the screen closes.
        transfer?.let { updateViews(it) } ?: finish()
    }

    fun updateViews(transfer: BaseTransfer) {
        this.transfer = transfer

        (getRowAt(0).getRowAt(0, ContentTableCell::class).content as TransferInfoNameView).setName(transfer.uiName)

        val statusSection = getRowAt(1)
        val warningsRow = statusSection.getCellAt(0)
        warningsRow.apply {
            val hasErrors = transfer.errorsCount > 0
            val hasWarnings = transfer.warningsCount > 0

            // Errors take precedence over warnings; only the higher count is shown.
            when {
                hasErrors -> {
                    icon.setImageResource(R.drawable.ic_error)
                    value.setText("${transfer.errorsCount} errors")
                }
                hasWarnings -> {
                    icon.setImageResource(R.drawable.ic_warning)
                    value.setText("${transfer.warningsCount} warnings")
                }
                !hasErrors && !hasWarnings -> {
                    value.setText("No warnings")
                    icon.setImageResource(R.drawable.ic_available_white)
                }
            }

            // The arrow appears only when there are warnings or errors to open.
            arrow.visibility = if (hasErrors || hasWarnings) View.VISIBLE else View.GONE
        }

        statusSection.getCellAt(1).textView.text = transfer.statistics.activeConnections.toString()

        val infoSection = getRowAt(3)
        val infoList = infoSection.getRowAt(0, TableRowsView::class)

        with(infoList) {
            // dateAdded is in seconds and is scaled to milliseconds, e.g. 60 becomes 60000.
            getItem(0).setValue(getHumanReadableTime(activity, transfer.dateAdded * 1000))
            getItem(1).setValue(readableFileSize(transfer.statistics.dataTransferred()))
            getItem(2).setValue(SyncTexts.backupSummary(transfer.size.currentCapacityOnDisk))
            getItem(3).setValue(SyncTexts.backupSummary(transfer.size.totalFolderCapacity))

            // Zero marks a transfer that has never completed a sync.
            val lastSynced = if (transfer.totalLastSyncCompleted != 0L) {
                getHumanReadableTime(activity, transfer.totalLastSyncCompleted * 1000)
            } else "Never"
            getItem(4).setValue(lastSynced)

            // The Modified row applies only to sync folders and reads statistics.lastSyncCompleted
            // rather than the total.
            getItem(5).root.visibility =
                if (transfer.type == BaseTransfer.TransferType.SYNC_FOLDER) View.VISIBLE else View.GONE

            val value = if (transfer.statistics.lastSyncCompleted != 0L)
                getHumanReadableTime(activity, transfer.statistics.lastSyncCompleted * 1000)
                else "Never"
            getItem(5).setValue(value)
        }

        infoSection.getCellAt(1).value.setText(transfer.fcInfo.path)

        val isSyncFolder = transfer.type == BaseTransfer.TransferType.SYNC_FOLDER
        getRowAt(4).setVisibility(if (isSyncFolder) View.VISIBLE else View.GONE)

        if (isSyncFolder) {
            getRowAt(4).getCellAt(0).textView.text =
                SyncTexts.backupSummary(TransferSize.Capacity((transfer as SyncFolder).trashFolder.capacity.size, (transfer as SyncFolder).trashFolder.capacity.files))
        }

        getRowAt(5).setVisibility(if (isSyncFolder) View.VISIBLE else View.GONE)

        // INVISIBLE rather than GONE keeps the row's layout steady when the indicator toggles.
        getRowAt(5).getRowAt(0, IndexingRow::class).setProgressVisibility(if (!transfer.fcInfo.indexing) View.INVISIBLE else View.VISIBLE)
    }

    override val logTag: String
        get() = LogUtils.makeTag("TransferInfoFragment")

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        setTitle("Transfer info")
    }

    override fun onCreateView(context: Context): View? {
        val view =  super.onCreateView(context)

        // The lookup runs on the background scheduler, and results switch to qe2.a() before views
        // are updated. Any stream error closes the screen.
        addDisposable(TransferRepository.getInstance().observeTransfers()
            .z(SchedulerHolder.background())
            .y { list: List<BaseTransfer>  ->
                list.firstOrNull { transfer -> transfer.id == transferId }
            }
            .z(qe2.a())
            .I({ transfer ->
                onTransferChanged(transfer)
            }, { error ->
                finish()
            }))

        return view
    }

    /**
     * History opened from this screen hides its toolbar.
     */
    private class HistoryFragmentRoute(transferId: Long) : HistoryFragment(transferId) {
        override val isToolbarVisible = false
    }
}
