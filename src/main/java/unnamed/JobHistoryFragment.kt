package unnamed

import android.view.View
import com.ralvovio.connect.agent.JobRunListItem
import com.ralvovio.syncbase.BaseListFragment

/** Finished jobs history: the transfers that ran as jobs. */
class JobHistoryFragment : BaseListFragment<TransferRunList>() {
    override fun getTitle() = "Job history"

    override fun createAdapter() =
        TransferRunList(TransferRepository.getInstance().entriesFlowable().map { it.filter { transfer -> transfer.isJobRun } }, ::JobRunListItem)

    override fun createEmptyView(): View? = null

    override fun onStart() {
        super.onStart()
        adapter.loading = true
    }

    override fun onStop() {
        adapter.loading = false
        super.onStop()
    }
}
