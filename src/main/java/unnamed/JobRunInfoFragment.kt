/*
 * Shows the details of one transfer job, picked by transferId, in a five-section table: name,
 * status, history link, info and a remove action. onCreateView subscribes to the repository's
 * entry stream, picks the entry with the matching id on a background scheduler, casts it to
 * TransferJob and hands it to bindJob on the main thread. bindJob writes the name, error or
 * warning state, times and working directory into rows fetched by section index. Those indices (0,
 * 1 and 3) must match the section order in createTableContext. A stream error closes the fragment.
 */
package unnamed

import android.content.Context
import android.view.View
import com.ralvovio.connect.agent.R
import com.ralvovio.connect.agent.TransferInfoNameView
import com.ralvovio.synccore.BaseTransfer
import com.ralvovio.synccore.TransferJob
import com.ralvovio.synccore.TransferStatus
import com.ralvovio.syncbase.ui.table.createCenteredTitleRow
import com.ralvovio.syncbase.ui.table.createClickableRow
import com.ralvovio.syncbase.ui.table.createCustomRow
import com.ralvovio.syncbase.ui.table.createListRowVarargs

class JobRunInfoFragment(val transferId: Long) : BaseTableFragment() {
    override fun createTableContext() = TableDsl.createTable(this) {
        addTitledSection {
            setHeaderVisible(false)
            // The custom row's content is a TransferInfoNameView; bindJob casts it back to set the
            // job name. Tapping the row copies the name.
            createCustomRow {
                TransferInfoNameView(it, this@createTable.tableContext)
            }.apply {
                view.setBackgroundResource(R.drawable.base_row_border_background)
                view.setOnClickListener { copyTransferName(it) }
            }
        }

        addTitledSection(header = "Status") {
            // bindJob writes the warnings count into this row's title.
            createClickableRow(title = "No warnings", icon = R.drawable.ic_check_small, hasArrow = true) {
                // The warnings list opens full screen instead of being pushed.
                activity.showInContainer(TransferWarningsFragment(transferId), null, BaseFragment.FragmentPlacement.FULLSCREEN)
            }
        }

        addTitledSection {
            createClickableRow(title = "View history", icon = R.drawable.ic_transfers, hasArrow = true) {
                // This anonymous subclass only overrides isToolbarVisible to return false.
                pushFragment(object : HistoryFragment(transferId) {
                    override fun isToolbarVisible() = false
                }, null)
            }
        }

        addTitledSection(header = "Info") {
            // bindJob fills these three rows by index 0, 1 and 2 with the added time, bytes
            // transferred and finish text.
            createListRowVarargs("Started", "Data transferred", "Finished")
            createClickableRow {
                // Row 1 of this section holds the working directory, which bindJob writes (and
                // shows) only for SLAVE jobs.
                if (IntentHelper.copyToClipboard("Path", getTypedRow(1).content.titleView.text.toString()))
                    showToast("Copied")
            }
        }

        addTitledSection{
            createCenteredTitleRow(title = "Remove from list", textColor = 0xFFE54545.toInt()) {
                TransferRepository.getInstance().removeTransfer(transferId)
                close()
            }
        }
    }

    private fun copyTransferName(view: View) {
        // If the transfer is no longer found, an empty name is copied.
        val uiName = TransferRepository.getInstance().findById(transferId)?.uiName.orEmpty()
        if (IntentHelper.copyToClipboard("Name", uiName)) showToast("Copied")
    }

    private fun findTransfer(transfers: List<BaseTransfer>) = transfers.find { it.id == transferId }

    private fun onJobReceived(job: TransferJob) = showJob(job)
    private fun onJobFailed(e: Throwable) = close()

    fun showJob(job: TransferJob?) {
        // A null job closes the screen instead of binding.
        job?.let { bindJob(it) } ?: close()
    }

    fun bindJob(job: TransferJob) {
        get(0).let {
            val nameView = (it.getRowAt(0, ContentTableCell::class)).content as TransferInfoNameView
            nameView.setName(job.uiName)
        }
        get(1).getTypedRow(0).let {
            val hasErrors = job.errorsCount > 0
            val hasWarnings = job.warningsCount > 0
            // Errors take precedence over warnings. Example: errorsCount 2 with warningsCount 5
            // shows "2 errors" with the error icon.
            when {
                hasErrors.not() && hasWarnings.not() -> {
                    it.content.titleView.text = "No warnings"
                    it.iconView.setImageResource(R.drawable.ic_check_small)
                }
                hasErrors -> {
                    it.iconView.setImageResource(R.drawable.ic_error_small)
                    it.content.titleView.text = "${job.errorsCount} errors"
                }
                hasWarnings -> {
                    it.iconView.setImageResource(R.drawable.ic_warning_small)
                    it.content.titleView.text = "${job.warningsCount} warnings"
                }
            }

            // The arrow appears only when there are errors or warnings to open.
            it.arrowView.visibility = if (hasErrors || hasWarnings) View.VISIBLE else View.GONE
        }
        get(3).let {
            val tableRows = it.getRowAt(0, TableRowsView::class)
            // Times are multiplied by 1000 before formatting, so they are treated as seconds and
            // formatted as milliseconds.
            val dateAdded = DeviceUtils.getHumanReadableTime(activity, job.dateAdded * 1000)
            val dataTransferred = DeviceUtils.readableFileSize(job.statistics.dataTransferred())
            val finishTime =
            when {
                // ABORTED wins over a set finishTime. With expirationTime 0 the text is "Aborted "
                // with only a trailing space. A finishTime of 0 on a non-aborted job reads
                // "Never".
                job.status == TransferStatus.ABORTED -> "Aborted ${if (job.expirationTime > 0) DeviceUtils.getHumanReadableTime(activity, job.expirationTime * 1000) else ""}"
                job.finishTime != 0L -> DeviceUtils.getHumanReadableTime(
                    activity,
                    job.finishTime * 1000
                )
                else -> "Never"
            }
            tableRows[0].setValue(dateAdded)
            tableRows[1].setValue(dataTransferred)
            tableRows[2].setValue(finishTime)
            val isSlaveJob = job.jobType == TransferJob.TransferJobType.SLAVE

            // Non-SLAVE jobs hide the working directory row, so its copy-on-tap action is only
            // reachable for SLAVE jobs.
            it.getTypedRow(1).visibility = if (isSlaveJob) View.VISIBLE else View.GONE

            if (isSlaveJob) {
                it.getTypedRow(1).content.titleView.apply { text = job.workingDir; visibility = View.VISIBLE }
            }
        }
    }

    override fun getLogTag(): String = LogUtils.makeTag("JobRunInfoFragment")

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)

        setTitle("Finished job details")
    }

    override fun onCreateView(context: Context): View {
        val view = super.onCreateView(context)

        // If no entry has transferId, map yields null, which RxJava treats as an error. A matching
        // entry that is not a TransferJob fails the cast. Either way onJobFailed closes the
        // screen. addDisposable registers the subscription with the base fragment.
        addDisposable(
            TransferRepository.getInstance()
                .entriesFlowable()
                .observeOn(SchedulerHolder.scheduler)
                .map(::findTransfer)
                .cast(TransferJob::class.java)
                .observeOn(MainThreadScheduler.mainThreadScheduler)
                .subscribe(::onJobReceived, ::onJobFailed)
        )
        return view
    }
}
