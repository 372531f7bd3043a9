/*
 * Fragment for browsing a transfer's warning tree, identified by transfer id and type, with a
 * breadcrumb bar and search. The current folder is the path list, which starts as ["/"]. Each
 * pathSubject tick or repository emission reloads entries from uSyncLib for the path joined with
 * "/". Folder clicks add a segment and breadcrumb taps cut the path back. Back pops one segment
 * until only the root is left. Each path change updates the breadcrumbs and then ticks
 * pathSubject, which triggers the reload.
 */
package unnamed

import android.content.Context
import android.view.MotionEvent
import android.view.View
import com.ralvovio.syncbase.BaseListFragment
import com.ralvovio.syncbase.BreadcrumbsView
import com.ralvovio.syncbase.TransferWarningTreeListItem
import com.ralvovio.syncbase.ui.EmptyView
import com.ralvovio.syncbase.ui.list.cells.BaseListItem
import com.ralvovio.synccore.BaseTransfer
import com.ralvovio.synccore.CoreWorker
import com.ralvovio.synccore.TransferWarningTreeEntry
import com.ralvovio.synccore.uSyncLib
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.subjects.BehaviorSubject

class TransferWarningTreeFragment(private val transferId: Long,
								  private val transferType: Int,
								  private val title: String,
								  private val subtitle: String) : BaseListFragment<TransferWarningTreeAdapter>() {
	override fun onPause() {
		super.onPause()
		adapter.loading = false
	}

	/**
	 * Only the emission matters, not its value. The default of 0 lets combineLatest fire as soon
	 * as the repository first emits.
	 */
	private val pathSubject: BehaviorSubject<Any> = BehaviorSubject.createDefault(0)

	override fun createAdapter(): TransferWarningTreeAdapter {
		// Both inputs act only as triggers: combinePaths drops the tick and loadEntries ignores
		// the list it receives. It reads the path field instead.
		return TransferWarningTreeAdapter(
				Flowable.combineLatest(TransferRepository.getInstance().entriesFlowable().subscribeOn(CoreWorker.performingScheduler),
							  pathSubject.toFlowable(BackpressureStrategy.LATEST), ::combinePaths)
						.map { loadEntries(it) }
						.searchFragment(this),
				{ TransferWarningTreeListItem(it) }
		).also { it.itemListener = FolderClickListener(it, this) }
	}

	/**
	 * Reused by each isTouchHandled call to hold the list's x and y screen position.
	 */
	private val location = IntArray(2)

	/**
	 * A touch counts as handled only when its raw screen position lies within the list's on-screen
	 * bounds, edges included.
	 */
	override fun isTouchHandled(position: Int, event: MotionEvent): Boolean {
		return event?.let {
			recyclerView.getLocationOnScreen(location)
			it.rawX >= location[0] &&
					it.rawX <= location[0] + recyclerView.width &&
					it.rawY >= location[1] &&
					it.rawY <= location[1] + recyclerView.height
		} ?: true
	}

	override fun onViewCreated(view: View) {
		super.onViewCreated(view)
		setTitle(this.title)
		toolbar?.subtitle = this.subtitle
	}

	/**
	 * Marked volatile because loadEntries reads it inside the Rx chain, while clicks, breadcrumb
	 * taps and back presses replace it.
	 */
	@Volatile
	var path = mutableListOf("/")

	private lateinit var breadcrumbsView: BreadcrumbsView
	override fun createAppBarView(context: Context): View {
		return BreadcrumbsView(context).also {
			// Tapping crumb i keeps crumbs 0..i as the path; the cast is needed because path is a
			// MutableList<String>.
			it.delegate =
					{ crumbs, index ->
						@Suppress("UNCHECKED_CAST")
						path = crumbs.subList(0, index + 1) as MutableList<String>
						breadcrumbsView.breadCrumbs = path
						pathSubject.onNext(0)
					}
			// The delegate reads breadcrumbsView, which is only set here, after the view is built.
			breadcrumbsView = it
		}
	}

	override fun createEmptyView(): EmptyView {
		return EmptyView(activity).apply {
			setTitle("No errors")
			setDescriptionVisible(false)
			setButtonVisible(false)
			setIconVisible(false)
		}
	}

	private class FolderClickListener(private val adapter: TransferWarningTreeAdapter,
									  private val fragment: TransferWarningTreeFragment
	) : SelectableAdapter.ItemListener {
		override fun onItemClick(position: Int, item: BaseListItem) {
			adapter.abstractGetItem(position)?.let {
				if (it.isFolder) {
					// A new list is built rather than changing the current one. For example,
					// ["/","a"] plus folder "b" gives ["/","a","b"].
					fragment.path = (fragment.path + it.name).toMutableList()
					fragment.breadcrumbsView.breadCrumbs = fragment.path
					fragment.pathSubject.onNext(0)
				}
			}
		}
	}

	override fun onResume() {
		super.onResume()
		adapter.loading = true
	}

	override fun getScreenName(): String = "TransferWarningTreeFragment".getLogTag()

	override fun onBackPressed(): Boolean {
		// At the root (size 1), the decision goes to the base class. Otherwise the last segment is
		// dropped, a reload is triggered, and true consumes the press.
		return if (path.size == 1) {
			super.onBackPressed()
		} else {
			path = path.subList(0, path.size - 1).toMutableList()
			breadcrumbsView.breadCrumbs = path
			pathSubject.onNext(0)
			true
		}
	}

	override fun hasAppBar(): Boolean = true
	override fun isSearchable(): Boolean = true

	private fun loadEntries(list: List<Any>): List<TransferWarningTreeEntry> {
		// The segments are joined with "/", so the root path alone passes "/".
		val entries = uSyncLib.getTransferWarningTreeInfo(transferId, transferType, path.joinToString(separator = "/"))
						  .toList()
		return entries
	}

	companion object {
		/**
		 * Passes the repository list through and discards the path tick.
		 */
		private fun combinePaths(list: List<BaseTransfer>, value: Any) = list
	}
}
