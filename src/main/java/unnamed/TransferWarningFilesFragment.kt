/*
 * Shows a searchable list of the files tied to one warning of one transfer, with the caller's
 * title and subtitle. The list reloads from uSyncLib whenever the transfer repository emits, and
 * the adapter's loading flag follows onResume and onPause.
 */
package unnamed

import android.view.View
import com.ralvovio.syncbase.BaseListFragment
import com.ralvovio.syncbase.TransferWarningFilesListItem
import com.ralvovio.syncbase.ui.EmptyView
import com.ralvovio.synccore.CoreWorker
import com.ralvovio.synccore.uSyncLib

class TransferWarningFilesFragment(
        private val transferId: Long,
        private val warningId: Int,
        private val title: String,
        private val subtitle: String
) : BaseListFragment<TransferWarningFilesAdapter>() {
    override fun onPause() {
        super.onPause()
        adapter.loading = false
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        setTitle(title)
        toolbar.subtitle = subtitle
    }

    /**
     * When the list is empty, only the "No errors" title is shown; the description, button and
     * icon are hidden.
     */
    override fun createEmptyView(): View? = EmptyView(activity).apply {
        setTitle("No errors")
        setDescriptionVisible(false)
        setButtonVisible(false)
        setIconVisible(false)
    }

    override fun onResume() {
        super.onResume()
        adapter.loading = true
    }

    override fun getLogTag(): String = LogUtils.makeTag("TransferWarningFilesFragment")

    override fun createAdapter(): TransferWarningFilesAdapter {
        // Each emission of repository entries is used only as a trigger. The map ignores the
        // entries and queries uSyncLib afresh for this transfer and warning, on CoreWorker's
        // scheduler. The result is then passed through searchFragment(this).
        val provider = TransferRepository.getInstance().entriesFlowable()
                .subscribeOn(CoreWorker.performingScheduler)
                .map {
                    uSyncLib.getTransferWarningFilesInfo(transferId, warningId).map {
                        TransferWarningFile(it)
                    }
                }
                .searchFragment(this)
        return TransferWarningFilesAdapter(provider) {
            TransferWarningFilesListItem(it)
        }
    }

    override fun isSearchable(): Boolean = true
}
