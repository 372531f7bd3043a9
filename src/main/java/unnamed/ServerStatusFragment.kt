package unnamed

import android.content.Context
import android.text.format.DateUtils
import android.view.View
import com.ralvovio.connect.agent.ServerStatus
import com.ralvovio.syncbase.ui.list.cells.CoreWarningListItem
import com.ralvovio.syncbase.ui.table.recyclerRow
import com.ralvovio.syncbase.ui.table.textRow
import com.ralvovio.synccore.CoreState

class ServerStatusFragment : BaseTableFragment() {

    /**
     * bindStatus and onResume find sections by index, so this order must not change: 0 status, 1
     * tags, 2 active connections, 3 warnings.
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
        // The screen rebinds whenever either the server status or the core state emits. Binding
        // runs on the main scheduler because it writes to views.
        ServerStatusProvider.getInstance().observeStatus()
                .combineWith(CoreStateController.getInstance().observeState(), ::combineStatus)
                .observeOn(MainScheduler.get())
                .subscribe(::bindStatus)
                .let(::addSubscription)
    }

    /**
     * Section 3 is Warnings, and its row 0 holds the recycler table. Its adapter loads only while
     * the fragment is resumed.
     */
    override fun onResume() {
        super.onResume()
        (getRowAt(3).getRowOfType(0, RecyclerTable::class).adapter as FlowableRecyclerAdapter<*, *>).setLoading(true)
    }

    override fun onPause() {
        super.onPause()
        (getRowAt(3).getRowOfType(0, RecyclerTable::class).adapter as FlowableRecyclerAdapter<*, *>).setLoading(false)
    }

    private fun bindStatus(pair: Pair2<ServerStatus, CoreState>) {
        // Rows 0 to 3 follow the title order in StatusRowsBuilder: name, state, address, last
        // synced.
        val statusSection = getRowAt(0)
        statusSection.getRow(0).getValueView().text = pair.first.myName
        statusSection.getRow(1).getValueView().text = pair.first.state.run {
            // This when has no else branch, so a new State value must get its own label here.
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
        statusSection.getRow(2).getValueView().text = pair.first.lastAddress
        // lastSyncCompleted is in seconds and is multiplied by 1000 for DateUtils. A value of 0
        // means no sync has completed and shows "Never".
        statusSection.getRow(3).getValueView().text = if (pair.second.statistics.lastSyncCompleted != 0L) DateUtils.formatDateTime(requireContext(), pair.second.statistics.lastSyncCompleted * 1000, DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_TIME) else "Never"

        // Row 0 of section 2 is the "Active connections" row.
        getRowAt(2).getRow(0).getValueView().text = pair.second.statistics.activeConnections.toString()

        (getRowAt(3).apply {
            // The warning list is hidden when there are no errors, and the header then reads "No
            // warnings".
            getRowOfType(0, RecyclerTable::class).setRowVisibility(if (pair.second.errors.isEmpty()) View.GONE else View.VISIBLE)
        } as VerticalTableSection)
                .setHeader(if (pair.second.errors.isEmpty()) "No warnings" else "Warnings")
    }

    private object WarningsSectionBuilder {
        private fun errorsOf(state: CoreState) = state.errors.asList()
        private object WarningsAdapterStub : FileListView.ItemClickListener()
        private object WarningListItemFactory : (Context) -> CoreWarningListItem {
            override fun invoke(context: Context): CoreWarningListItem =
                    CoreWarningListItem(context)
        }

        fun buildSection(section: VerticalTableSection) {
            val errors = CoreStateController.getInstance().observeState()
                    .map(::errorsOf)
            val recyclerTable = section.recyclerRow(FlowableListAdapter(errors, WarningListItemFactory), WarningsAdapterStub)
            val itemAnimator = ListItemAnimator()
            // Change animations are off, so each new state emission redraws existing warning rows
            // without animating them.
            itemAnimator.setChangeAnimationsEnabled(false)
            recyclerTable.getRecyclerView().itemAnimator = itemAnimator
        }
    }

    private class TagsRowBuilder(private val fragment: ServerStatusFragment) {
        class OpenTagsAction(private val fragment: ServerStatusFragment) : Function0<Unit> {
            override fun invoke() {
                fragment.openFragment(TagsFragment(), null)
            }
        }

        fun buildSection(section: VerticalTableSection) {
            section.textRow(isExtended = true, title = "Tags", row = OpenTagsAction(fragment))
        }
    }

    private class ActiveConnectionsRowBuilder(private val fragment: ServerStatusFragment) {
        class OpenConnectionsAction(private val fragment: ServerStatusFragment) : Function0<Unit> {
            override fun invoke() {
                fragment.openFragment(ConnectionsFragment(), null)
            }
        }

        fun buildSection(section: VerticalTableSection) {
            section.textRow(isExtended = true, hasCaret = true, title = "Active connections", row = OpenConnectionsAction(fragment))
        }
    }

    private object StatusRowsBuilder {
        fun buildSection(section: VerticalTableSection) {
            for (title in listOf("Agent name", "State", "Address", "Last synced"))
                section.textRow(title = title)
        }
    }

    override fun getLogTag(): String = LogUtils.makeTag("ServerStatusFragment")

    private companion object {
        fun combineStatus(t1: ServerStatus, t2: CoreState) =
                Pair2(t1, t2)
    }
}
