/*
 * Shows the sync history log as a filtered, sorted list, with toolbar actions to refresh, filter
 * and clear it. loadHistory fetches events on a CoreWorker job and pushes the array into a
 * BehaviorSubject. The adapter's Flowable takes the latest list, filters it by the shared
 * FilterState, sorts it, and then sets the subtitle and hides the spinner on the main thread. The
 * type dialog's result replaces the type filter and reloads. A filterId passed to the constructor
 * pins the folder filter when the fragment attaches, and onStart and onStop toggle the adapter's
 * loading flag.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import com.ralvovio.connect.agent.R
import com.ralvovio.connect.agent.HistoryListItem
import com.ralvovio.syncbase.BaseListFragment
import com.ralvovio.syncbase.BreadcrumbsView
import com.ralvovio.syncbase.ui.EmptyView
import com.ralvovio.synccore.CoreWorker
import com.ralvovio.synccore.LogEvent
import com.ralvovio.synccore.uSyncLib
import io.reactivex.BackpressureStrategy
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject
import java.util.Locale

open class HistoryFragment(val filterId: Long? = null): BaseListFragment<HistoryListPager>() {

    /**
     * A null field means no restriction on that field; filterEvents reads only types and
     * folderIds.
     */
    class FilterState(
            var types: Array<LogEvent.Type>? = null,
            var tags: Array<String>? = null,
            var folderIds: Array<Long>? = null,
            var startTime: Long? = null,
            var endTime: Long? = null
    )

    /**
     * BehaviorSubject keeps the last emitted list, so the adapter's stream receives the most
     * recent history when it subscribes, not only later loads.
     */
    private val historySubject: Subject<List<LogEvent>> = BehaviorSubject.create()

    private var filter = FilterState()

    private lateinit var progressView: ListProgressView

    // The list with a spinner over it while a history load runs
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View =
        FrameLayout(activity).apply {
            addView(super.onCreateView(inflater, container, savedInstanceState))
            progressView = ListProgressView(activity)
            addView(progressView, LayoutParamsFactory.frameParams(-2, -2, Gravity.CENTER))
        }

    private fun clearHistory() {
        // Clears on the worker, then reloads so the list and the subtitle count reflect the
        // emptied history.
        CoreWorker.addJob({ uSyncLib.clearHistory() }) {
            loadHistory()
        }
    }

    private fun onHistoryUpdated(list: List<LogEvent>) {
        // The spinner stays up from the arrival of the raw list until updateSubtitle hides it
        // after filtering and sorting.
        runOnMain {
            setLoadingVisible()
        }
    }

    private fun setLoadingVisible() {
        progressView.setShown(true)
    }

    // Keeps events of the selected types and, when folders are set, of those folders only
    private fun filterEvents(events: List<LogEvent>): List<LogEvent> {
        val result = mutableListOf<LogEvent>()
        for (e in events) {
            var isOk = filter.types?.let { it.contains(e.type) } ?: true
            if (filter.folderIds != null) {
                // Example: with folderIds [7], an event without a folderEvent is checked as id 0
                // and dropped; with folderIds null this test is skipped entirely.
                isOk = isOk && filter.folderIds?.let { it.contains(e.folderEvent?.id ?: 0L) } ?: false
            }
            if (isOk) result.add(e)
        }
        return result
    }

    // Descending by sim, then by pos, then by timestamp
    private fun sortEvents(events: List<LogEvent>): List<LogEvent> {
        return events.sortedWith(Comparator { left, right ->
            if (left.sim != right.sim) return@Comparator right.sim - left.sim
            if (left.pos != right.pos) return@Comparator right.pos - left.pos
            return@Comparator (right.ts - left.ts).toInt()
        })
    }

    private fun onEventsReady(list: List<LogEvent>) {
        runOnMain {
            updateSubtitle(list)
        }
    }

    private fun updateSubtitle(list: List<LogEvent>) {
        // Locale.US keeps the count in ASCII digits whatever the device locale is.
        toolbar.subtitle = String.format(Locale.US, "%d events", list.size)
        progressView.setShown(false)
    }

    private fun setLoadingVisibleNow() {
        progressView.setShown(true)
    }


    override fun onStop() {
        super.onStop()
        adapter.loading = false
    }

    override fun createAdapter(): HistoryListPager {
        // BackpressureStrategy.LATEST drops a stale list if a newer load arrives before the
        // previous one is processed; filtering and sorting run on SchedulerHolder.scheduler, while
        // the doOnNext steps go back to the UI through runOnMain.
        return HistoryListPager(historySubject
                .toFlowable(BackpressureStrategy.LATEST)
                .observeOn(SchedulerHolder.scheduler)
                .doOnNext { onHistoryUpdated(it) }
                .searchFragment(this)
                .map { filterEvents(it) }
                .map { sortEvents(it) }
                .doOnNext { onEventsReady(it) }) { HistoryListItem(activity) }
    }

    override fun addToolbarItems(toolbar: Toolbar) {
        super.addToolbarItems(toolbar)
        toolbar.menu.add(0, 2131296512, 3, "Refresh").apply {
            setIcon(R.drawable.ic_list_loading)
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        }
        toolbar.menu.add(0, 2131296511, 2, "Filters").apply {
            setIcon(R.drawable.filter_icon)
            setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        }
        toolbar.menu.add(0, 2131296509, 1, "Clear").apply {
            setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
            // Clear is hidden while a folder filter is set, because clearHistory takes no folder
            // and clears everything.
            isVisible = filter.folderIds == null
        }
    }

    /**
     * The spinner shows before the job starts and is hidden only in updateSubtitle, once the
     * filtered list has come through the adapter stream.
     */
    private fun loadHistory() {
        runOnMain {
            setLoadingVisibleNow()
        }
        CoreWorker.addJob({ uSyncLib.getHistory() }) {
            historySubject.onNext(it.asList())
        }

    }

    private fun showFilterDialog() {
        // Each type is paired with whether it is currently selected, so a null type filter marks
        // every type as selected; the request code matches the check in onActivityResult.
        activity.showInContainerAtIndex(EventTypeFilter(LogEvent.Type.values().map { t ->
            t to (filter.types?.contains(t) ?: true)
        }).apply { setRequestCode(2312) }, 2312, null, Transitions.forDialog())
    }

    override fun createAppBarView(context: Context): View {
        val header = FrameLayout(activity).apply {
            ViewCompat.setBackground(this, BreadcrumbDrawable())
            addView(TextView(activity).apply {
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f)
                setTextColor(ColorPalette.primaryTextColor)
            }, LayoutParamsFactory.createFrameMargins(-2, -2, 16, 12, 10, 16, 12))
        }
        return header
    }

    override fun isToolbarVisible(): Boolean {
        return true
    }

    override fun createEmptyView(): View {
        return EmptyView(activity).apply {
            setTitle("No history")
            setDescriptionVisible(false)
            setButtonVisible(false)
            setIconVisible(false)
        }
    }

    override fun onStart() {
        super.onStart()
        // Paired with onStop, which resets the flag.
        adapter.loading = true
    }

    override fun isSearchable(): Boolean {
        return true
    }

    override fun onAttach(activity: MainActivityBase): Boolean {
        filterId?.let {
            // A constructor filterId restricts the list to that single folder.
            filter.folderIds = arrayOf(it)
        }
        return super.onAttach(activity)
    }

    override fun getLogTag(): String {
        return LogUtils.makeTag("HistoryFragment")
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            2131296512 -> loadHistory()
            2131296511 -> showFilterDialog()
            2131296509 -> clearHistory()
        }
        // The super call runs for every item, including the three handled here.
        return super.onMenuItemClick(item)
    }

    override fun onViewCreated(view: View) {
        setTitle("History")
        // Loading starts before super.onViewCreated, and the result arrives later through
        // historySubject.
        loadHistory()
        super.onViewCreated(view)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 2312) {
                // The dialog returns indices into LogEvent.Type.values(); for example, [0, 2] out
                // of five types becomes a two-type filter, while all five selected resets the
                // filter to null; a missing list leaves both the filter and the list unchanged.
                val types = data?.getIntegerArrayList("types")
                types?.let { list ->
                    if (list.size == LogEvent.Type.values().size) {
                        // All types selected
                        filter.types = null
                    } else  filter.types = list.map { LogEvent.Type.values()[it] }.toTypedArray()
                    // Fetches again so the new type filter is applied to a fresh list.
                    loadHistory()
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }



}
