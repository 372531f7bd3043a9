/*
 * List fragment that shows the active notifications from NotificationHub under the title
 * "Problems". Each list the hub emits is turned into NotificationItem models and drawn with
 * NotificationListViewItem cells. Tapping a row shows that notification on the current activity.
 * On resume the fragment dispatches event 1001 and sets the adapter's loading flag, and on pause
 * it clears that flag.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralvovio.connect.agent.notifications.NotificationListViewItem
import com.ralvovio.syncbase.BaseListFragment
import com.ralvovio.syncbase.ui.EmptyView
import com.ralvovio.syncbase.ui.list.cells.BaseListItem
import io.reactivex.Flowable
import io.reactivex.Single

class NotificationsFragment : BaseListFragment<NotificationListAdapter>() {

	override fun onPause() {
		super.onPause()
		adapter.loading = false
	}

	override fun createEmptyView(): EmptyView {
		return EmptyView(requireActivity()).apply {
			setTitle("No problems")
			setDescriptionVisible(false)
			setButtonVisible(false)
			setIconVisible(false)
		}
	}

	override fun onCreateView(
			inflater: LayoutInflater,
			container: ViewGroup,
			savedInstanceState: Bundle?
	): View {
		val view = super.onCreateView(inflater, container, savedInstanceState)
		recyclerView.setHasFixedSize(false)
		setTitle("Problems")
		return view
	}

	override fun createAdapter(): NotificationListAdapter {
		// flatMapSingle turns each emitted list into one converted list, so every hub update
		// replaces the adapter's whole data set.
		return NotificationListAdapter(
				NotificationHub.observeActive()
						.flatMapSingle { list: List<StatusItem> -> toViewModels(list) },
				::NotificationListViewItem
		).also {
			// The listener reads the fragment's adapter property rather than the created instance,
			// so it depends on that property pointing to this adapter when a click arrives.
			it.itemListener = object : SelectableAdapter.ItemListener {
				override fun onItemClick(position: Int, item: BaseListItem) {
					super.onItemClick(position, item)

					// A click returns without doing anything when the position has no item or the
					// item has no notification.
					val notification = adapter.abstractGetItem(position)?.notification ?: return

					notification.show(requireActivity())
				}
			}
		}
	}

	override fun onResume() {
		super.onResume()

		EventDispatcher.getInstance().dispatch(1001)

		adapter.loading = true
	}

	override fun getScreenName(): String = LogUtils.makeTag("NotificationsFragment")
	companion object {
		// Keeps the input order and gives an empty list for empty input. For example, two
		// StatusItems become a Single of two NotificationItems.
		private fun toViewModels(notifications: List<StatusItem>): Single<List<NotificationItem>> {
			return Flowable.fromIterable(notifications)
					.map(::NotificationItem)
					.toList()
		}
	}
}
