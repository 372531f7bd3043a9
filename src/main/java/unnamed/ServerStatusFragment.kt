/*
 * Shows a four-section status table: status rows, a Tags link, an Active connections row and a
 * warnings list. That table is kept bound to the server status and the core state. onViewCreated
 * merges both streams with combineLatest and writes each pair into fixed rows on the main
 * scheduler. The warnings list has its own subscription to the core state's errors, and its
 * adapter's loading flag follows resume and pause. Code elsewhere reaches sections by index (0, 2,
 * 3), so changing the section order in the table builder shifts those indices.
 */
package unnamed

import android.content.Context
import android.text.format.DateUtils
import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import io.reactivex.Flowable
import io.reactivex.functions.BiFunction
import com.ralvovio.connect.agent.ServerStatus
import com.ralvovio.syncbase.ui.list.cells.CoreWarningListItem
import com.ralvovio.syncbase.ui.table.recyclerRow
import com.ralvovio.syncbase.ui.table.textRow
import com.ralvovio.synccore.CoreState

class ServerStatusFragment : BaseTableFragment() {

    /**
     * The section order fixes the indices used by bindStatus, onResume and onPause: 0 is status, 1
     * is tags, 2 is active connections and 3 is warnings.
     */
    override fun createTableContext(): TableBuilder =
            table {
                section("Management Console", rowsBuilder = StatusRowsBuilder::buildSection)
                section(rowsBuilder = TagsRowBuilder(this@ServerStatusFragment)::buildSection)
                section(rowsBuilder = ActiveConnectionsRowBuilder(this@ServerStatusFragment)::buildSection)
                section("Warnings", rowsBuilder = WarningsSectionBuilder::buildSection)
            }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        setTitle("Status")
        // combineLatest emits only after both sources have emitted once, then again on every
        // change of either. The subscription is handed to addDisposable.
        Flowable.combineLatest(ServerStatusProvider.getInstance().observe(),
                CoreStateWatcher.getInstance().observe(), BiFunction(::combineStatus))
                .observeOn(MainScheduler.get())
                .subscribe(::bindStatus)
                .let(::addDisposable)
    }

    /**
     * Row 0 of section 3 must be the recycler row built by WarningsSectionBuilder. Its adapter is
     * cast to AsyncListAdapter, and the cast throws if it is anything else.
     */
    override fun onResume() {
        super.onResume()
        (this[3].getRowAt(0, RecyclerTable::class).adapter as AsyncListAdapter<*, *>).loading = true
    }

    override fun onPause() {
        super.onPause()
        (this[3].getRowAt(0, RecyclerTable::class).adapter as AsyncListAdapter<*, *>).loading = false
    }

    /**
     * Row indices 0 to 3 follow the title order in StatusRowsBuilder: agent name, state, address,
     * last synced.
     */
    private fun bindStatus(pair: Pair2<ServerStatus, CoreState>) {
        val statusSection = this[0]
        statusSection.getTypedRow(0).valueView.text = pair.first.myName
        statusSection.getTypedRow(1).valueView.text = pair.first.state.run {
            // The when is used as an expression over the enum, so adding a State without a branch
            // here fails to compile.
            when (this) {
                ServerStatus.State.NOT_CONFIGURED -> "Not configured"
                ServerStatus.State.NOT_CONNECTED -> "Not connected"
                ServerStatus.State.CONNECTING -> "Connecting..."
                ServerStatus.State.CONNECTED -> "Connected"
                ServerStatus.State.PENDING_APPROVAL -> "Pending approval"
                ServerStatus.State.DECLINED -> "Declined"
                ServerStatus.State.STOPPED -> "Stopped"
            }
        }
        statusSection.getTypedRow(2).valueView.text = pair.first.lastAddress
        // A zero lastSyncCompleted shows "Never". Any other value is multiplied by 1000 before
        // formatting, because DateUtils takes milliseconds. For example, 1700 becomes 1,700,000
        // ms.
        statusSection.getTypedRow(3).valueView.text = if (pair.second.statistics.lastSyncCompleted != 0L) DateUtils.formatDateTime(requireContext(), pair.second.statistics.lastSyncCompleted * 1000, DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_TIME) else "Never"

        // Section 2 has one row, the Active connections row, so row 0 is where the count goes.
        this[2].getTypedRow(0).valueView.text = pair.second.statistics.activeConnections.toString()

        (this[3].apply {
            // With no errors the recycler row is hidden and the header reads "No warnings".
            // Otherwise the row is shown under "Warnings".
            getRowAt(0, RecyclerTable::class).setRowVisibility(if (pair.second.errors.isEmpty()) View.GONE else View.VISIBLE)
        } as TableSection)
                .setHeader(if (pair.second.errors.isEmpty()) "No warnings" else "Warnings")
    }

    /**
     * Fills the warnings section with one recycler row, whose list is fed by the core state's
     * error array turned into a list.
     */
    private object WarningsSectionBuilder {
        private fun errorsOf(state: CoreState) = state.errors.asList()
        /**
         * A listener object with no members of its own, passed to recyclerRow along with the list.
         */
        private object WarningsAdapterStub : SelectableAdapter.ItemListener
        private object WarningListItemFactory : (Context) -> CoreWarningListItem {
            override fun invoke(context: Context): CoreWarningListItem =
                    CoreWarningListItem(context)
        }

        fun buildSection(section: TableSection) {
            val errors = CoreStateWatcher.getInstance().observe()
                    .map(::errorsOf)
            val recyclerTable = section.recyclerRow(CoreWarningList(errors, WarningListItemFactory), WarningsAdapterStub)
            val itemAnimator = DefaultItemAnimator()
            // Turning off change animations stops rows whose content is updated in place from
            // cross-fading on each emission.
            itemAnimator.setSupportsChangeAnimations(false)
            recyclerTable.recycler.itemAnimator = itemAnimator
        }
    }

    private class TagsRowBuilder(private val fragment: ServerStatusFragment) {
        /**
         * Passed as the row action of the Tags row. Invoking it pushes a new TagsFragment with no
         * arguments.
         */
        class OpenTagsAction(private val fragment: ServerStatusFragment) : Function0<Unit> {
            override fun invoke() {
                fragment.openFragment(TagsFragment(), null)
            }
        }

        fun buildSection(section: TableSection) {
            section.textRow(isExtended = true, title = "Tags", row = OpenTagsAction(fragment))
        }
    }

    private class ActiveConnectionsRowBuilder(private val fragment: ServerStatusFragment) {
        class OpenConnectionsAction(private val fragment: ServerStatusFragment) : Function0<Unit> {
            override fun invoke() {
                // Built without a transferId, so the opened page lists syncing peers across all
                // transfers.
                fragment.openFragment(ConnectionsFragment(), null)
            }
        }

        fun buildSection(section: TableSection) {
            section.textRow(isExtended = true, hasCaret = true, title = "Active connections", row = OpenConnectionsAction(fragment))
        }
    }

    private object StatusRowsBuilder {
        fun buildSection(section: TableSection) {
            // The order of these titles is what bindStatus relies on when it reads rows by index.
            for (title in listOf("Agent name", "State", "Address", "Last synced"))
                section.textRow(title = title)
        }
    }

    override fun getLogTag(): String = LogUtils.makeTag("ServerStatusFragment")

    private companion object {
        // Pairs the latest server status with the latest core state for bindStatus.
        fun combineStatus(t1: ServerStatus, t2: CoreState) =
                Pair2(t1, t2)
    }
}
