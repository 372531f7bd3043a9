/*
 * Shows the home list of transfers, with header rows that open notifications, history and job
 * history, under an app bar showing server status. The adapter is fed by the transfer repository
 * stream minus job-run entries, passed through search; tapping or long-pressing a row opens info
 * or warnings, and clicking a sync folder opens its files on the right side. Listener registration
 * is paired by lifecycle: event 10 lasts from attach until the view is destroyed, and traffic
 * event 49 from start until hide. On start and when the core becomes ready it prompts, storage
 * first and then notifications, each gated by a stored first-ask flag.
 */
package unnamed

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import com.ralvovio.connect.agent.R
import androidx.appcompat.widget.Toolbar
import com.google.android.material.appbar.AppBarLayout
import com.ralvovio.connect.agent.EmptyTransfersStubItem
import com.ralvovio.connect.agent.ServerStatus
import com.ralvovio.connect.agent.ServerStatusItem
import com.ralvovio.connect.agent.TransferListItem
import com.ralvovio.syncbase.BaseListFragment
import com.ralvovio.syncbase.ui.BaseListItem
import com.ralvovio.syncbase.ui.InfoViewLayout
import com.ralvovio.synccore.BaseTransfer
import com.ralvovio.synccore.CoreState
import com.ralvovio.synccore.SyncEntry
import com.ralvovio.synccore.SyncFolder
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlin.jvm.internal.Lambda

class TransfersFragment(private val rightSideControllerDelegate: (Screen, Bundle?, Boolean) -> Unit) : BaseListFragment<TransfersAdapter>(), EventDispatcher.EventListener {

    override fun hasAppBar() = true
    // The log tag is the screen name; the home is titled with the app name.
    override fun getScreenName() = LogUtils.makeTag("TransfersFragment")
    override fun getTitleRes() = R.string.app_name
    override fun isSearchable() = true
    override fun createEmptyView(): View? = null

    private lateinit var infoViewLayout: InfoViewLayout
    private lateinit var serverStatusBinder: (View) -> Unit
    private var emptyTransfersStub: EmptyTransfersStubItem? = null

    override fun createAdapter(): TransfersAdapter {
        // Entries whose `isJobRun` is set are left out, so only ordinary transfers are listed.
        val transfers = TransferRepository.getInstance().entriesFlowable().map { transfers -> transfers.filter({ !it.isJobRun }) }
        val search = transfers.searchFragment(this)
        val adapter = TransfersAdapter(search, ::TransferListItem, { _, _, action, position ->
            if (action == 0) {
                mainActivity().showInContainer(
                    TransferInfoFragment(adapter.abstractGetItem(position)?.id ?: 0L),
                    null,
                    BaseFragment.FragmentPlacement.FULLSCREEN
                )
            }
        })

        adapter.itemListener = object : SelectableAdapter.ItemListener {
            override fun onItemLongClick(i: Int, listItem: com.ralvovio.syncbase.ui.list.cells.BaseListItem): Boolean {
                val item = adapter.abstractGetItem(i)
                // Returning true consumes the long press when an item exists; with no item, false
                // lets it fall through.
                return if (item != null) {
                    mainActivity().showInContainer(
                        TransferWarningsFragment(item.id),
                        null,
                        BaseFragment.FragmentPlacement.FULLSCREEN
                    )
                    true
                } else
                    false
            }

            override fun onItemClick(i: Int, listItem: com.ralvovio.syncbase.ui.list.cells.BaseListItem) {
                val item = adapter.abstractGetItem(i)

                // Only sync folders have a files view; clicks on any other transfer type do
                // nothing.
                if (item == null || item.type != BaseTransfer.TransferType.SYNC_FOLDER)
                    return

                val folderId = item.id
                val func = rightSideControllerDelegate
                val filesFragment = FolderFilesFragment()

                filesFragment.entryListener = object : FolderFilesFragment.EntryActionListener {
                    // All three of transfer, entry and mode must be present, or nothing opens. The
                    // folder type and mode travel as enum ordinals, so the reader must map them
                    // back using the same enum order.
                    override fun onEntryInfo(transfer: BaseTransfer?, entry: SyncEntry?, mode: FolderFilesFragment.FolderMode?, key: SyncKey?) {
                        transfer ?: return
                        entry ?: return
                        mode ?: return
                        val fileInfo = FileInfoFragment(key)
                        val arguments = Bundle()
                        arguments.putLong("folder_id", transfer.id)
                        arguments.putLong("entry_id", entry.id)
                        arguments.putInt("folder_type", transfer.type.ordinal)
                        arguments.putInt("mode", mode.ordinal)
                        arguments.putString("node", entry.parentPath())
                        filesFragment.mainActivity().showInContainer(
                            fileInfo,
                            arguments,
                            BaseFragment.FragmentPlacement.FULLSCREEN
                        )
                    }

                    override fun onFolderInfo(folder: SyncFolder?) {
                        folder?.let {
                            filesFragment.mainActivity().showInContainer(
                                TransferInfoFragment(it.id),
                                null,
                                BaseFragment.FragmentPlacement.FULLSCREEN
                            )
                        }
                    }
                }

                val args = Bundle()
                args.putLong("folder_id", folderId)
                // The files screen opens on the right side with `folder_id` as its argument; the
                // third argument is true, as for the header rows.
                func.invoke(filesFragment, args, true)
            }
        }

        // The header order is fixed: spacer, review row (opens notifications), history, job
        // history, spacer.
        adapter.addHeaders(
            SpacerCell(),
            ViewItem(ReviewItemFactory.instance, ListItemBinders.activeTransfersBinder(mainActivity())) {
                rightSideControllerDelegate.invoke(NotificationsFragment(), null, true)
            },
            ViewItem(HistoryItemFactory.instance) {
                rightSideControllerDelegate.invoke(HistoryFragment(), null, true)
            },
            ViewItem(JobHistoryItemFactory.instance, ListItemBinders.hintBinder(mainActivity())) {
                rightSideControllerDelegate.invoke(JobHistoryFragment(), null, true)
            },
            SpacerCell()
        )

        adapter.addFooters(SpacerCell(48))

        adapter.setCustomViewProvider {
            // The empty stub is created once and then reused. It captures the search state at
            // creation, and later changes reach it through `onSearchExpanded` and
            // `onSearchCollapsed`.
            emptyTransfersStub = emptyTransfersStub ?: EmptyTransfersStubItem(it, isSearchExpanded())
            emptyTransfersStub!!
        }

        return adapter
    }

    override fun onAttach(activity: MainActivityBase): Boolean {
        serverStatusBinder = ListItemBinders.serverStatusBinder(activity)
        // Event 10 (core status) stays registered until `onDestroyView`, unlike event 49, which
        // `onHide` removes.
        EventDispatcher.getInstance().addListener(this, 10)
        return super.onAttach(activity)
    }

    override fun onDestroyView() {
        EventDispatcher.getInstance().removeListener(this, 10)
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        adapter.loading = true
        EventDispatcher.getInstance().addListener(this, 49)
        // Shows the current speeds at once instead of waiting for the first traffic event.
        updateSpeedView()
        // Every status or core-state change refreshes the app bar binder first. Then the last two
        // snapshots are compared, and the app bar is expanded when things got worse.
        addDisposable(Flowable.combineLatest(ServerStatusProvider.getInstance().observe(), CoreStateWatcher.getInstance().observe(),
            { first: ServerStatus, second: CoreState -> Pair(first, second) })
            .doOnNext { runOnUiThread { refreshServerStatus(this) } }
            .map {
                val status = it.first
                val state = it.second
                Pair(
                    ServerStatus(status.state, status.lastAddress, status.myName, status.sitConfig),
                    CoreState(state.errors, state.trackers, state.torrentsCount, state.statistics)
                )
            }
            .scan(emptyList<Pair<ServerStatus, CoreState>>()) { acc, item -> (acc + item).takeLast(2) }
            .skip(1)
            .filter {
                // With two snapshots, it passes when the error count grew (1→2) or the connection
                // left `CONNECTED`. With only the first snapshot, it passes on any error or on any
                // state other than `CONNECTED`.
                if (it.size == 2) it[1].second.errors.size > it[0].second.errors.size || it[0].first.state == ServerStatus.State.CONNECTED && it[1].first.state != ServerStatus.State.CONNECTED
                else
                    it[0].second.errors.isNotEmpty() || it[0].first.state != ServerStatus.State.CONNECTED
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { appBarLayout.setExpanded(true, true) })

        EventDispatcher.getInstance().dispatch(1001)
        // Storage is asked first; the notification prompt waits until the storage question is
        // settled or access is held.
        askStoragePermission()
        askNotificationPermission()
    }

    private fun refreshServerStatus(owner: TransfersFragment) {
        // Binds the current server status onto the app bar view built by `createAppBarView`.
        owner.serverStatusBinder(owner.appBarView)
    }

    /**
     * Reads `infoViewLayout`, so it must run only after `onCreateView` has set it.
     */
    fun updateSpeedView() {
        val inbound = TrafficStats.getInstance().getInboundSpeed()
        val outbound = TrafficStats.getInstance().getOutboundSpeed()

        infoViewLayout.getSpeedView().setSpeed(inbound, outbound)

        // The speed view hides only when both speeds are ≤0; inbound 0 and outbound 512 still
        // shows it.
        if (outbound <= 0L && inbound <= 0L) {
            infoViewLayout.hideSpeedView()
        } else {
            infoViewLayout.showSpeedView()
        }
    }

    fun askStoragePermission() {
        // Shown only while the first-ask flag is still true, storage access is missing and the
        // store is ready.
        if (IntervalTypes.getBoolean("is_first_ask_for_storage", true) && !StoragePermissions.hasStorageAccess() && ComponentHolder.getInstance().store.isReady()) {
            val dialog = AlertDialogFactory.AlertDialogBuilder(mainActivity())
            dialog.setTitle("Storage permission")
            dialog.setMessage("Permission to access to the storage is required")
            // Cancel clears the flag too, so the prompt is not shown again, and moves on to the
            // notification prompt.
            dialog.setNegativeButton("Cancel") { _, _ ->
                IntervalTypes.putBoolean("is_first_ask_for_storage", false)
                EventDispatcher.getInstance().dispatch(1001)
                askNotificationPermission() }
            dialog.setPositiveButton("Grant") { _, _ ->
                IntervalTypes.putBoolean("is_first_ask_for_storage", false)
                StoragePermissions.requestStoragePermission(mainActivity()) }
            // Not cancelable, so the flag is only cleared through one of the two buttons.
            dialog.setCancelable(false)
            dialog.show()
        }
    }

    fun askNotificationPermission() {
        // The notification prompt is considered only on API 33 and above.
        if (Build.VERSION.SDK_INT >= 33) {
            if (IntervalTypes.getBoolean("is_first_ask_for_notifications", true)) {
                if (!IntervalTypes.getBoolean("is_first_ask_for_storage", true) || StoragePermissions.hasStorageAccess()) {
                    if (!NotificationPermissionHelper.hasNotificationPermission() && ComponentHolder.getInstance().store.isReady()) {
                        // The flag is cleared before showing, so at most one notification prompt
                        // is ever shown. The re-call from Cancel then finds the flag false and
                        // shows nothing.
                        IntervalTypes.putBoolean("is_first_ask_for_notifications", false)
                        val dialog = AlertDialogFactory.AlertDialogBuilder(mainActivity())
                        dialog.setTitle("Notifications permission")
                        dialog.setMessage("Notifications permission is required")
                        dialog.setNegativeButton("Cancel") { _, _ ->
                            EventDispatcher.getInstance().dispatch(1001)
                            askNotificationPermission()
                        }

                        dialog.setPositiveButton("Grant") { _, _ ->
                            NotificationPermissionHelper.requestNotificationPermission(mainActivity())
                        }

                        dialog.setCancelable(false)
                        dialog.show()
                    }
                }
            }
        }
    }

    override fun onHide() {
        super.onHide()
        // Pairs with `onStart`: loading is turned off and the traffic listener is removed.
        adapter.loading = false
        EventDispatcher.getInstance().removeListener(this, 49)
    }

    override fun onCreateToolbarMenu(toolbar: Toolbar) {
        super.onCreateToolbarMenu(toolbar)
        val settingsItem = toolbar.menu.add(0, R.id.action_settings, 0, "Settings")
        settingsItem.setIcon(R.drawable.ic_settings_white_24px_24)
        // 0 is `SHOW_AS_ACTION_NEVER`, so Settings sits in the overflow menu.
        settingsItem.setShowAsAction(0)
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_settings) {
            mainActivity().showInContainer(
                AgentSettingsFragment(),
                null,
                BaseFragment.FragmentPlacement.FULLSCREEN
            )
        }
        // The super result is returned even after Settings is handled here.
        return super.onMenuItemClick(item)
    }

    // 10: core status changed, 49: traffic updated
    override fun onEvent(messageCode: Int, vararg arguments: Any?) {
        // For event 10, the first argument must be a `CoreStatus`; the prompts run only when it
        // reports ready.
        if (messageCode != 10) {
            if (messageCode == 49)
                updateSpeedView()
        } else {
            if ((arguments[0] as CoreStatus).isReady()) {
                askStoragePermission()
                askNotificationPermission()
            }
        }
    }

    override fun onSearchCollapsed() {
        super.onSearchCollapsed()
        emptyTransfersStub?.setIsSearch(false)
    }

    override fun onSearchExpanded() {
        super.onSearchExpanded()
        emptyTransfersStub?.setIsSearch(true)
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        val layout = appBarView.layoutParams
        if (layout != null) {
            (layout as AppBarLayout.LayoutParams).height = -2
            appBarView.layoutParams = layout
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val view = super.onCreateView(inflater, container, savedInstanceState)
        getToolbarController()?.setScrollMode(ToolbarController.ScrollMode.NONE)
        // Wrapping the base view in `InfoViewLayout` gives `updateSpeedView` its speed strip; this
        // sets the lateinit field.
        infoViewLayout = InfoViewLayout(context)
        infoViewLayout.addView(view)
        return infoViewLayout
    }

    override fun createAppBarView(context: Context): View {
        // The status item is the app bar; tapping it opens the full server status screen.
        val serverStatusItem = ServerStatusItem(context)
        serverStatusItem.setOnClickListener {
            mainActivity().showInContainer(
                ServerStatusFragment(),
                null,
                BaseFragment.FragmentPlacement.FULLSCREEN
            )
        }
        return serverStatusItem
    }

    /**
     * Each factory is a one-argument `(Context) -> View` with a shared `instance` that `ViewItem`
     * calls to build a header row.
     */
    internal class HistoryItemFactory : Lambda<View>(1), (Context) -> View {
        override fun invoke(context: Context): View {
            val fl = BaseListItem(context)
            fl.setClickable(true)
            fl.setTitle("History")
            fl.setDescription("View event log")
            fl.setMainIcon(R.drawable.ic_rw_sad)
            return fl
        }

        companion object {
            val instance = HistoryItemFactory()
        }
    }

    private class JobHistoryItemFactory : Lambda<View>(1), (Context) -> View {
        override fun invoke(context: Context): View {
            val fl = BaseListItem(context)
            fl.setClickable(true)
            fl.setTitle("Job history")
            fl.setDescription("Finished jobs history")
            fl.setMainIcon(R.drawable.ic_rw_sad)
            // The hint view is made visible here; `hintBinder` fills it in for this row.
            fl.hintView.visibility = View.VISIBLE
            return fl
        }

        companion object {
            val instance = JobHistoryItemFactory()
        }
    }

    private class ReviewItemFactory : Lambda<View>(1), (Context) -> View {
        override fun invoke(context: Context): View {
            val fl = BaseListItem(context)
            fl.setClickable(true)
            // This row sets no title, only a description and an alert icon;
            // `activeTransfersBinder` binds it.
            fl.setDescription("Click to review")
            fl.setMainIcon(R.drawable.ic_alert_24px)
            return fl
        }

        companion object {
            val instance = ReviewItemFactory()
        }
    }
}
