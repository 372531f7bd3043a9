/*
 * Lists only the repository transfers whose isJobRun is set and opens JobRunInfoFragment full
 * screen for a tapped run. onStart sets the adapter's loading flag and onStop clears it, so it is
 * true only while the fragment is started.
 */
package unnamed

import android.view.View
import com.ralvovio.connect.agent.JobRunListItem
import com.ralvovio.syncbase.BaseListFragment

/** Finished jobs history: the transfers that ran as jobs. */
class JobHistoryFragment : BaseListFragment<TransferRunList>() {
    override fun getTitle() = "Job history"

    /**
     * The filter runs on every list the entries stream emits, so each repository update is
     * filtered again before the adapter sees it.
     */
    override fun createAdapter() =
        TransferRunList(TransferRepository.getInstance().entriesFlowable().map { it.filter { transfer -> transfer.isJobRun } }, ::JobRunListItem).apply {
            // A tap on a job run opens its details.
            itemListener = object : SelectableAdapter.ItemListener {
                override fun onItemClick(position: Int, item: com.ralvovio.syncbase.ui.list.cells.BaseListItem) {
                    // When abstractGetItem gives null for the position, the tap does nothing.
                    abstractGetItem(position)?.let { mainActivity().showInContainer(JobRunInfoFragment(it.id), null, BaseFragment.FragmentPlacement.FULLSCREEN) }
                }
            }
        }

    override fun createEmptyView(): View? = null

    override fun onStart() {
        super.onStart()
        adapter.loading = true
    }

    override fun onStop() {
        // The flag is cleared before super.onStop, mirroring onStart, where it is set after
        // super.onStart.
        adapter.loading = false
        super.onStop()
    }
}
