/*
 * Supplies view binders for three list rows. Each factory returns a function that casts the row
 * view to its item type and fills it from shared singletons read at call time. The hint row shows
 * a count of job-run transfers, and the active-transfers row shows a count and a severity icon.
 * The server status row shows either an error or a connection-state title and icon. The hint and
 * active-transfers rows hide and collapse themselves when their count is zero.
 */
package unnamed

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.ralvovio.connect.agent.ServerStatus
import com.ralvovio.connect.agent.ServerStatusItem
import com.ralvovio.syncbase.ui.BaseListItem
import com.ralvovio.synccore.BaseTransfer
import com.ralvovio.synccore.BaseTransferError
import com.ralvovio.synccore.CoreState
import io.reactivex.Flowable
import io.reactivex.Single

class ListItemBinders {
    companion object {
        /**
         * The activity is unused; every call returns the same stateless object.
         */
        fun hintBinder(activity: Activity): (View) -> Unit {
            return HintCountBinder
        }

        fun activeTransfersBinder(activity: Activity): (View) -> Unit {
            return ActiveTransfersBinder(activity)
        }

        fun serverStatusBinder(activity: Activity): (View) -> Unit {
            return ServerStatusBinder(activity)
        }

        object HintCountBinder : (View) -> Unit {

            /**
             * Counts transfers with isJobRun set; for example, five transfers with two set yields
             * 2.
             */
            object JobRunCounter : (List<BaseTransfer>) -> Int {
                override operator fun invoke(transfers: List<BaseTransfer>): Int {
                    return transfers.count { it.isJobRun }
                }
            }

            override fun invoke(view: View) {
                val listItem = view as BaseListItem
                // The same count sets the hint text, the visibility and the collapsed height
                // below.
                val newCount = TransferRepository.getInstance().runLocked(JobRunCounter)

                listItem.hintView.text = newCount.toString()
                listItem.setVisibility(if (newCount > 0) View.VISIBLE else View.GONE)
                // A zero height collapses the hidden item inside its parent
                listItem.layoutParams?.let {
                    it.height = if (newCount > 0) ViewGroup.LayoutParams.WRAP_CONTENT else 0
                    listItem.layoutParams = it
                }
            }
        }

        class ServerStatusBinder internal constructor(private val activity: Activity) : (View) -> Unit {

            /**
             * Identity selectors: the values read under each lock are passed through unchanged.
             */
            object ServerStatusSelector : (ServerStatus) -> ServerStatus {
                override operator fun invoke(status: ServerStatus): ServerStatus {
                    return status
                }
            }

            object CoreStateSelector : (CoreState) -> CoreState {
                override operator fun invoke(state: CoreState): CoreState {
                    return state
                }
            }

            override operator fun invoke(view: View) {
                val listItem = view as ServerStatusItem
                // If either the server status or the core state is null, binding stops here and
                // the row keeps whatever it showed before.
                val serverStatus = ServerStatusProvider.getInstance().withLock { it?.let(ServerStatusSelector) } ?: return
                val coreState = CoreStateWatcher.getInstance().withLock { it?.let(CoreStateSelector) } ?: return
                val serverStatusTitle : String

                // Any core error takes priority over the connection state for both the title and
                // the icon.
                when {
                    coreState.errors.isEmpty() -> {

                        when (serverStatus.state) {
                            ServerStatus.State.NOT_CONFIGURED -> serverStatusTitle = "Not configured"
                            ServerStatus.State.NOT_CONNECTED -> serverStatusTitle = "Not connected"
                            ServerStatus.State.CONNECTING -> serverStatusTitle = "Connecting to Management Console"

                            ServerStatus.State.CONNECTED -> {
                                // The timestamp is multiplied by 1000 before formatting, so it is
                                // treated as seconds. A value of zero or less shows Never.
                                val formattedLsc = if(coreState.statistics.lastSyncCompleted > 0) {
                                    DeviceUtils.formatRelativeDateTime(activity, coreState.statistics.lastSyncCompleted * 1000)
                                }else{
                                    "Never"
                                }
                                serverStatusTitle = "Last synced: $formattedLsc"
                            }

                            ServerStatus.State.PENDING_APPROVAL -> serverStatusTitle = "Pending approval"

                            ServerStatus.State.DECLINED -> serverStatusTitle = "Declined"
                            ServerStatus.State.STOPPED -> serverStatusTitle = "Stopped"
                        }

                        listItem.setTitle(serverStatusTitle)

                        // CONNECTING and PENDING_APPROVAL get icon 0. They are also the only
                        // states that show the progress view.
                        val iconRes = when (serverStatus.state) {

                            ServerStatus.State.NOT_CONFIGURED,
                            ServerStatus.State.NOT_CONNECTED,
                            ServerStatus.State.DECLINED,
                            ServerStatus.State.STOPPED -> 2131230881

                            ServerStatus.State.CONNECTED -> 2131230875

                            ServerStatus.State.CONNECTING,
                            ServerStatus.State.PENDING_APPROVAL -> 0
                        }

                        listItem.setMainIcon(iconRes)

                        val showProgress = serverStatus.state == ServerStatus.State.CONNECTING ||
                                serverStatus.state == ServerStatus.State.PENDING_APPROVAL

                        listItem.progressView.visibility = if (showProgress) View.VISIBLE else View.GONE
                    }

                    else -> {

                        // Progress is hidden in every error case, before either title path runs.
                        listItem.progressView.visibility = View.GONE
                        // The highest-priority error supplies the title. Among equal priorities,
                        // maxByOrNull keeps the first one in list order.
                        val error = coreState.errors.maxByOrNull { it.priority } ?: run {
                            listItem.setMainIcon(2131230885)

                            listItem.setTitle(activity.resources.getQuantityString(2131689473, coreState.errors.size, coreState.errors.size.toString()))

                            return
                        }

                        listItem.setTitle(error.description)
                        // Warning-type errors get their own icon; every other type uses the same
                        // icon as the fallback above.
                        listItem.setMainIcon(if (error.type == BaseTransferError.Type.WARNING) 2131231117 else 2131230885)
                    }
                }
            }
        }

        class ActiveTransfersBinder internal constructor(private val activity: Activity) : (View) -> Unit {
            /**
             * A mutable tally of status items by severity, filled in place by increment.
             */
            data class Types(var errors: Int = 0, var warnings: Int = 0, var infos: Int = 0) {
                /**
                 * Bumps the counter that matches the item's severity and returns that counter's
                 * previous value, which accumulate ignores.
                 */
                fun increment(statusItem: StatusItem): Int {
                    return when (statusItem.type) {
                        StatusItem.Severity.ERROR -> this.errors++
                        StatusItem.Severity.WARNING -> this.warnings++
                        StatusItem.Severity.INFO -> this.infos++
                    }
                }
            }

            companion object {

                fun newSeverityCounts(): Types {
                    return Types()
                }

                fun accumulate(severityCounts: Types, statusItem: StatusItem) {
                    severityCounts.increment(statusItem)
                }

                /**
                 * Folds the list into one fresh tally via Flowable.collect. An empty list yields a
                 * Single of all zeros.
                 */
                fun foldSeverities(list: List<StatusItem>): Single<Types> {
                    return Flowable.fromIterable(list)
                        .collect({ newSeverityCounts() }, { severityCounts, statusItem -> accumulate(severityCounts, statusItem) })
                }

                fun applyIcon(listItem: BaseListItem, severityCounts: Types) {
                    // Errors win over warnings, and only a tally with neither gets the third icon.
                    listItem.setMainIcon(if (severityCounts.errors > 0) 2131230885 else if (severityCounts.warnings > 0) 2131231117 else 2131230935)
                }
            }

            override fun invoke(view: View) {
                val listItem = view as BaseListItem
                val newCount = NotificationHub.activeCount
                val hasTransfersOrErrors = newCount > 0

                if (hasTransfersOrErrors) {
                    // The count serves as both the plural quantity and the format argument of the
                    // title.
                    listItem.setTitle(this@ActiveTransfersBinder.activity.resources.getQuantityString(2131689478, newCount, newCount))
                    // Each emitted list is folded into a tally that picks the icon. The
                    // subscription is disposed as soon as subscribe returns, so it never outlives
                    // this call.
                    NotificationHub.observeActive().flatMapSingle { list -> foldSeverities(list) }.subscribe { severityCounts -> applyIcon(listItem, severityCounts) }.dispose()

                }

                listItem.setVisibility(if (hasTransfersOrErrors) View.VISIBLE else View.GONE)
                // A zero height collapses the hidden item inside its parent
                listItem.layoutParams?.let {
                    it.height = if (hasTransfersOrErrors) ViewGroup.LayoutParams.WRAP_CONTENT else 0
                    listItem.layoutParams = it
                }
            }
        }
    }
}
