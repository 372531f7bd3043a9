/*
 * Lists one transfer's warnings and lets the user open them, ignore one, or ignore them all. Every
 * emission of TransferRepository's entries flowable is replaced by a fresh fetch of this
 * transfer's errors, so any repository change reloads the list. The adapter's loading flag is on
 * from onResume until onPause. A click opens a full-screen detail fragment that depends on the
 * warning's subclass. A long click and the toolbar's ignore-all item queue ignore calls on
 * CoreWorker.
 */
package unnamed

import android.content.Context
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.ralvovio.synccore.BaseTransferError
import com.ralvovio.synccore.CoreWorker
import com.ralvovio.synccore.TransferWarning
import com.ralvovio.synccore.TransferWarningFiles
import com.ralvovio.synccore.TransferWarningTree
import com.ralvovio.synccore.uSyncLib
import com.ralvovio.syncbase.BaseListFragment
import com.ralvovio.syncbase.R
import com.ralvovio.syncbase.TransferWarningListItem
import com.ralvovio.syncbase.ui.EmptyView
import com.ralvovio.syncbase.ui.list.cells.BaseListItem

class TransferWarningsFragment(private val transferId: Long) : BaseListFragment<TransferWarningAdapter>() {

override fun onPause() {
	super.onPause()

	adapter.loading = false
}

/**
 * The emitted entries are dropped, and only transferId decides which errors are shown.
 */
override fun createAdapter() = TransferRepository.getInstance().entriesFlowable()
		.subscribeOn(CoreWorker.performingScheduler)
		.map { uSyncLib.getTransferErrors(transferId).asList() }
		.let { ge -> TransferWarningAdapter(ge) { context: Context -> TransferWarningListItem(context) } }
		.apply {
			itemListener = object : SelectableAdapter.ItemListener {
				override fun onItemClick(position: Int, item: BaseListItem) {
					(this@apply.abstractGetItem(position) as BaseTransferError?)?.let { e ->
						if (e is TransferWarningFiles) {
							val entry = e as TransferWarningFiles
							// entry.updated is multiplied by 1000 before formatting, so 5 becomes
							// 5000.
							activity.showInContainer(TransferWarningFilesFragment(transferId,
									entry.warningType.ordinal,
									entry.warningType.toString(),
									DeviceUtils.getHumanReadableTime(activity, entry.updated * 1000)),
									null, BaseFragment.FragmentPlacement.FULLSCREEN)
						}

						// The two subclass checks are separate. A warning that is neither
						// TransferWarningFiles nor TransferWarningTree opens nothing.
						if (e is TransferWarningTree) {
							val entry = e as TransferWarningTree
							activity.showInContainer(TransferWarningTreeFragment(transferId,
									entry.warningType.ordinal,
									entry.warningType.toString(),
									DeviceUtils.getHumanReadableTime(activity, entry.updated * 1000)),
									null, BaseFragment.FragmentPlacement.FULLSCREEN)
						}
					}
				}

				// A long click on a non-null item is reported as handled. For a null item, the
				// superclass decides.
				override fun onItemLongClick(position: Int, item: BaseListItem): Boolean {
					(this@apply.abstractGetItem(position) as BaseTransferError?)?.let { e ->
						CoreWorker.addJob({
							// The error is cast to TransferWarning, and only its warning type
							// ordinal is sent to be ignored.
							uSyncLib.ignoreTransferWarning(transferId, (e as TransferWarning).warningType.ordinal)
						})
						return true
					}

					return super.onItemLongClick(position, item)
				}
			}
		}

override fun addToolbarItems(toolbar: Toolbar) {
	// The ignore_all item added here is the one onMenuItemClick checks for.
	toolbar.menu.add(0, R.id.ignore_all, 0, R.string.ignore_all)

	super.addToolbarItems(toolbar)
}

override fun onViewCreated(view: View) {
	super.onViewCreated(view)

	setTitle("Warnings")
}

override fun createEmptyView() = EmptyView(activity).apply {
	setTitle("No warnings")
	setDescriptionVisible(false)
	setButtonVisible(false)
	setIconVisible(false)
}

override fun onResume() {
	super.onResume()

	adapter.loading = true
}

override fun getScreenName() = LogUtils.makeTag("TransferWarningsFragment")

override fun onMenuItemClick(item: MenuItem): Boolean {
	// Ignore-all is queued for this transfer, and the click still goes on to the superclass
	// handler.
	if (item.itemId == R.id.ignore_all)
		CoreWorker.addJob({ uSyncLib.ignoreAllTransferWarning(transferId) })

	return super.onMenuItemClick(item)
}
}
