/*
 * Shows the details of one transfer, found by transferId, and keeps them current.
 * createTableContext builds six sections once with placeholder values and wires row taps to
 * clipboard copies, sub-screens and a forced rescan. onCreateView watches the repository's
 * transfer list and passes the matching entry to onTransferChanged. That method either refreshes
 * the rows through updateViews or closes the screen when the entry is gone.
 */
package unnamed

import android.content.Context
import android.view.View
import com.ralvovio.connect.agent.R
import com.ralvovio.connect.agent.TransferInfoNameView
import com.ralvovio.syncbase.ui.table.createClickableRow
import com.ralvovio.syncbase.ui.table.createCustomRow
import com.ralvovio.syncbase.ui.table.createListRow
import com.ralvovio.syncbase.ui.table.createProgressRow
import com.ralvovio.synccore.BaseTransfer
import com.ralvovio.synccore.SyncFolder
import com.ralvovio.synccore.TransferSize
import io.reactivex.android.schedulers.AndroidSchedulers
import unnamed.DeviceUtils.getHumanReadableTime
import unnamed.DeviceUtils.readableFileSize

/**
 * transfer may start as null and is replaced on each update; click handlers read it at tap time,
 * so they see the latest value.
 */
class TransferInfoFragment(val transferId: Long, var transfer: BaseTransfer? = null) : BaseTableFragment() {

    /**
     * Sections are added as name (0), status (1), history (2), info (3), archive (4) and rescan
     * (5). updateViews finds them by these positions, so reordering here needs matching changes
     * there.
     */
    override fun createTableContext(): TableBuilder {
        return table {
            section {
                setHeaderVisible(false)
                var cell = createCustomRow{ TransferInfoNameView(it, tableContext) }
                cell.content.setBackgroundResource(R.drawable.initial_avatar_bg)
                cell.content.setOnClickListener {
                    // A null transfer or name copies an empty string; the toast appears only when
                    // the copy reports success.
                    if (IntentHelper.copyToClipboard("Name", transfer?.uiName ?: ""))
                        NotificationController.showToast("Copied")
                }
            }

            section("Status") {
                createClickableRow(icon = R.drawable.ic_available_white, showArrow = true) {
                    activity.showInContainer(
                        TransferWarningsFragment(transferId), null, BaseFragment.FragmentPlacement.FULLSCREEN
                    )
                }

                // The value is read at build time, so it shows 0 until updateViews overwrites it.
                createClickableRow(showArrow = true,
                    value = (transfer?.statistics?.activeConnections ?: 0).toString(), label = "Active connections") {
                    activity.showInContainer(ConnectionsFragment(transferId), null, BaseFragment.FragmentPlacement.FULLSCREEN)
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
                // updateViews fills these rows by index, from Started at 0 to Modified at 5.
                createListRow("Started", "Data transferred", "Local", "Total", "Last synced", "Modified")
                // This unlabeled row is info row 1, which updateViews fills with the folder path;
                // tapping it copies that path.
                createClickableRow {
                    if (IntentHelper.copyToClipboard("Path", transfer?.fcInfo?.path ?: ""))
                        NotificationController.showToast("Copied")
                }
            }

            section {
                createClickableRow(showArrow = true, label = "Archive") {
                    // This assumes a non-null SyncFolder; updateViews hides this section for other
                    // transfer types.
                    val path = (transfer!! as SyncFolder).trashFolder.path

                    activity.showInContainer(
                        TransferArchiveFragment(path, transfer?.id ?: 0L), null, BaseFragment.FragmentPlacement.getDefault()
                    )
                }
            }

            section {
                createProgressRow(
                    label = "Force rescan"
                ) {
                    // The rescan is skipped only when indexing is known to be true, so a null
                    // transfer or a null flag still requests one.
                    if (transfer?.fcInfo?.indexing != true) {
                        TransferRepository.getInstance().forceScanFolder(transferId)
                    }
                }
            }
        }
    }

    fun onTransferChanged(transfer: BaseTransfer?) {
        // A null transfer means transferId no longer appears in the list, so the screen closes.
        transfer?.let { updateViews(it) } ?: close()
    }

    /**
     * It stores the transfer for the click handlers, then rewrites each dynamic row by position.
     */
    fun updateViews(transfer: BaseTransfer) {
        this.transfer = transfer

        (get(0).getRowAt(0, ContentTableCell::class).content as TransferInfoNameView).setName(transfer.uiName)

        val statusSection = get(1)
        val warningsRow = statusSection.getTypedRow(0)
        warningsRow.apply {
            val hasErrors = transfer.errorsCount > 0
            val hasWarnings = transfer.warningsCount > 0

            // Errors win over warnings: with 2 errors and 5 warnings, the row shows "2 errors" and
            // the error icon.
            when {
                hasErrors -> {
                    iconView.setImageResource(R.drawable.ic_error)
                    valueView.setText("${transfer.errorsCount} errors")
                }
                hasWarnings -> {
                    iconView.setImageResource(R.drawable.ic_warning)
                    valueView.setText("${transfer.warningsCount} warnings")
                }
                !hasErrors && !hasWarnings -> {
                    valueView.setText("No warnings")
                    iconView.setImageResource(R.drawable.ic_available_white)
                }
            }

            // The arrow is hidden when both counts are zero.
            arrowView.visibility = if (hasErrors || hasWarnings) View.VISIBLE else View.GONE
        }

        statusSection.getTypedRow(1).valueView.text = transfer.statistics.activeConnections.toString()

        val infoSection = get(3)
        val infoList = infoSection.getRowAt(0, TableRowsView::class)

        // Timestamps are multiplied by 1000 before formatting, so 1700000000 becomes
        // 1700000000000.
        with(infoList) {
            get(0).setValue(getHumanReadableTime(activity, transfer.dateAdded * 1000))
            get(1).setValue(readableFileSize(transfer.statistics.dataTransferred()))
            get(2).setValue(SyncTexts.backupSummary(transfer.size.currentCapacityOnDisk))
            get(3).setValue(SyncTexts.backupSummary(transfer.size.totalFolderCapacity))

            // A zero value shows "Never" and is not formatted as a date.
            val lastSynced = if (transfer.totalLastSyncCompleted != 0L) {
                getHumanReadableTime(activity, transfer.totalLastSyncCompleted * 1000)
            } else "Never"
            get(4).setValue(lastSynced)

            get(5).root.visibility =
                if (transfer.type == BaseTransfer.TransferType.SYNC_FOLDER) View.VISIBLE else View.GONE

            // Row 5 uses the statistics' last completed sync, while row 4 uses the transfer's
            // total.
            val value = if (transfer.statistics.lastSyncCompleted != 0L)
                getHumanReadableTime(activity, transfer.statistics.lastSyncCompleted * 1000)
                else "Never"
            get(5).setValue(value)
        }

        infoSection.getTypedRow(1).valueView.setText(transfer.fcInfo.path)

        // The archive and rescan sections are shown only for sync folders, and the SyncFolder cast
        // below runs only after this check.
        val isSyncFolder = transfer.type == BaseTransfer.TransferType.SYNC_FOLDER
        get(4).visibility = if (isSyncFolder) View.VISIBLE else View.GONE

        // The trash folder's size and file count are wrapped in a Capacity, so the archive row
        // uses the same summary format as Local and Total.
        if (isSyncFolder) {
            get(4).getTypedRow(0).valueView.text =
                SyncTexts.backupSummary(TransferSize.Capacity((transfer as SyncFolder).trashFolder.capacity.size, (transfer as SyncFolder).trashFolder.capacity.files))
        }

        get(5).visibility = if (isSyncFolder) View.VISIBLE else View.GONE

        get(5).getRowAt(0, ProgressRow::class).progressBar.visibility = if (!transfer.fcInfo.indexing) View.INVISIBLE else View.VISIBLE
    }

    override fun getLogTag(): String = LogUtils.makeTag("TransferInfoFragment")

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        setTitle("Transfer info")
    }

    /**
     * Each emission of the list runs the lookup again. firstOrNull yields null when no entry
     * matches, which leads to close().
     */
    override fun onCreateView(context: Context): View? {
        val view =  super.onCreateView(context)

        // The lookup runs on the background scheduler, and results switch to the main thread before views
        // are updated. Any stream error closes the screen.
        addDisposable(TransferRepository.getInstance().entriesFlowable()
            .observeOn(SchedulerHolder.scheduler)
            .map { list: List<BaseTransfer>  ->
                list.firstOrNull { transfer -> transfer.id == transferId }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ transfer ->
                onTransferChanged(transfer)
            }, { error ->
                close()
            }))

        return view
    }

    /**
     * The history row opens this: the history screen with its toolbar hidden.
     */
    private class HistoryFragmentRoute(transferId: Long) : HistoryFragment(transferId) {
        override fun isToolbarVisible() = false
    }
}
