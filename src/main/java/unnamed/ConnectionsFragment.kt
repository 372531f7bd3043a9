/*
 * Lists the peers that are syncing right now, either for every transfer or for the one given in
 * transferId. The list adapter is built from the repository's stream of transfer lists. Each
 * emission is filtered, turned into the peers of each remaining transfer, flattened, and cut down
 * to the peers whose isSyncing is set. The adapter's loading flag is true only between onResume
 * and onPause.
 */
package unnamed

import android.content.Context
import android.view.View
import io.reactivex.Flowable
import com.ralvovio.connect.agent.ConnectionListItem
import com.ralvovio.syncbase.BaseListFragment
import com.ralvovio.syncbase.ui.EmptyView
import com.ralvovio.synccore.BaseTransfer
import com.ralvovio.synccore.CoreWorker
import com.ralvovio.synccore.FolderPeerEntry
import com.ralvovio.synccore.uSyncLib

/**
 * A null transferId keeps every transfer, because the filter then compares each id with itself.
 */
class ConnectionsFragment(
        private val transferId: Long? = null
) : BaseListFragment<ConnectionListAdapter>() {

    override fun onResume() {
        super.onResume()
        adapter.loading = true
    }

    override fun onPause() {
        super.onPause()
        adapter.loading = false
    }

    /**
     * Each repository emission rebuilds the whole list. observeOn comes first so that the uSyncLib
     * peer lookups run on CoreWorker.performingScheduler. Filtering comes before the peer lookup,
     * so peers are fetched only for the transfers that are kept.
     */
    override fun createAdapter(): ConnectionListAdapter =
            TransferRepository.getInstance()
                    .entriesFlowable()
                    .observeOn(CoreWorker.performingScheduler)
                    .flatMap(::filterTransfers)
                    .map(::peersOfTransfers)
                    .map(::flattenPeers)
                    .map(::syncingPeers)
            .let { ConnectionListAdapter(it, ConnectionListItemFactory) }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        setTitle("Connections")
    }

    override fun createEmptyView(): View =
            EmptyView(requireContext())
                    .apply {
                        setTitle("No active connections")
                        setDescriptionVisible(false)
                        setButtonVisible(false)
                        setIconVisible(false)
                    }

    override fun getLogTag(): String = LogUtils.makeTag("ConnectionsFragment")

    // Keeps only the requested transfer (all transfers when none is given); emits the result even when it is empty.
    private fun filterTransfers(list: List<BaseTransfer>) =
            list.filter { it.id == transferId ?: it.id }
                    .let { Flowable.just(it) }

    /**
     * Creates the list cell that the adapter uses for each peer row.
     */
    private object ConnectionListItemFactory : (Context) -> ConnectionListItem {
        override fun invoke(context: Context) =
                ConnectionListItem(context)
    }

    companion object {
        private fun peersOfTransfers(transfers: List<BaseTransfer>) =
                transfers.map { uSyncLib.getTransferPeers(it.id) }

        /**
         * Flattens arrays in order: [[a, b], [c]] becomes [a, b, c]. An empty transfer list gives
         * an empty result.
         */
        private fun flattenPeers(peers: List<Array<FolderPeerEntry>>) =
                peers.flatMap { it.asList() }

        /**
         * Peers that are connected but not syncing are dropped here, so an empty result shows the
         * empty view.
         */
        private fun syncingPeers(peers: List<FolderPeerEntry>) =
                peers.filter { it.isSyncing }
    }

}
