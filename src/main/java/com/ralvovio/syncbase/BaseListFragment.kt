/*
 * Base fragment that shows an adapter's data in a vertical RecyclerView and switches between the
 * list, an empty view and a search-empty view as the data and search state change. onCreateView
 * builds the adapter and registers an observer that recomputes those views on every data change.
 * When hasAppBar() is true, it also wraps the list in a CoordinatorLayout under a scrolling
 * AppBarLayout. When isSearchable() is true, onToolbarCreated adds a collapsible search item whose
 * text flows through searchQuery into a subject, and subclasses read it through
 * searchQueryObservable(). onCreateView must run before the search callbacks or onDestroyView,
 * since both reach the lateinit adapter and recyclerView.
 */
package com.ralvovio.syncbase

import android.content.Context
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.ralvovio.syncbase.ui.SearchView
import java.util.concurrent.TimeUnit
import io.reactivex.BackpressureStrategy
import unnamed.BaseFragment
import io.reactivex.subjects.BehaviorSubject
import androidx.recyclerview.widget.DefaultItemAnimator
import io.reactivex.Flowable
import unnamed.HeaderFooterAdapter
import unnamed.LayoutParamsFactory
import unnamed.RSyncUtils
import io.reactivex.subjects.Subject
import androidx.core.view.ViewCompat
import unnamed.dpToPxInt

abstract class BaseListFragment<A: HeaderFooterAdapter<*, *>>: BaseFragment() {
    /**
     * Holds the latest text typed into the search view and is reset to an empty string when the
     * search collapses; other classes can read it but not set it.
     */
    var searchQuery = ""
        private set
    private var searchMenuItem: MenuItem? = null
    private var searchView: SearchView? = null
    /**
     * Starts with an empty string, so a late subscriber gets the last published query at once.
     */
    private val searchQuerySubject: Subject<String> = BehaviorSubject.createDefault("")
    /**
     * Set by the expand listener and read in onPause, while isSearchExpanded() reads the menu
     * item's own state instead.
     */
    private var searchExpanded = false

    lateinit var recyclerView: RecyclerView

    protected lateinit var adapter: A
    protected lateinit var lm: RecyclerView.LayoutManager

    lateinit var appBarView: View
    lateinit var appBarLayout: AppBarLayout
    lateinit var coordinatorLayout: CoordinatorLayout

    /**
     * Built once per fragment and reused by every recreated RecyclerView; with change animations
     * off, a changed item is redrawn in place without the default crossfade.
     */
    private val itemAnimator: RecyclerView.ItemAnimator

    var emptyView: View? = null
        private set
    private var searchEmptyView: View? = null

    init {
        val animator = DefaultItemAnimator()
        animator.setSupportsChangeAnimations(false)
        itemAnimator = animator
    }

    /**
     * Recomputes empty-view visibility on full refreshes, insertions, removals and ranged changes.
     */
    private val adapterObserver = object: RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            notifyEmptyStateChanged()
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            notifyEmptyStateChanged()
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            notifyEmptyStateChanged()
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
            notifyEmptyStateChanged()
        }
    }

    /**
     * Called once per onCreateView, so each view creation gets a fresh adapter that is registered
     * with the observer there.
     */
    abstract fun createAdapter(): A

    /**
     * Returning null means nothing is shown in place of an empty list.
     */
    abstract fun createEmptyView(): View?

    override fun onPause() {
        super.onPause()
        // The keyboard is hidden only while search is expanded, the state in which the expand
        // listener showed it.
        if (searchExpanded) {
            RSyncUtils.hideKeyboard(requireActivity())
        }
    }

    override fun onDestroyView() {
        // Detaches from the adapter built in onCreateView so it no longer drives empty-view
        // updates; this needs onCreateView to have run, or the lateinit adapter throws.
        adapter.unregisterAdapterDataObserver(adapterObserver)
        super.onDestroyView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        val mainView = FrameLayout(requireActivity())
        mainView.setBackgroundColor(0xfffafafa.toInt())
        lm = LinearLayoutManager(requireActivity())
        adapter = createAdapter()
        // Registered before the RecyclerView is attached, so every later data change reaches
        // notifyEmptyStateChanged.
        adapter.registerAdapterDataObserver(adapterObserver)

        recyclerView = RecyclerView(ContextThemeWrapper(requireActivity(), R.style.ScrollbarRecyclerView))
        recyclerView.layoutManager = lm
        recyclerView.adapter = adapter
        recyclerView.isVerticalScrollBarEnabled = true
        recyclerView.itemAnimator = itemAnimator

        mainView.addView(recyclerView, LayoutParamsFactory.frameParams(MATCH_PARENT, MATCH_PARENT))

        // The empty and search-empty views are stacked over the list in the same frame and stay
        // hidden until notifyEmptyStateChanged decides which one may show.
        emptyView = createEmptyView()
        emptyView?.let {
            it.visibility = View.GONE
            mainView.addView(it, LayoutParamsFactory.frameParams(MATCH_PARENT, MATCH_PARENT))
        }

        if (isSearchable()) {
            searchEmptyView = createSearchEmptyView()
            searchEmptyView?.let {
                it.visibility = View.GONE
                mainView.addView(it, LayoutParamsFactory.frameParams(MATCH_PARENT, MATCH_PARENT))
            }
        }

        // Sets the first visibility from the new adapter's data count, since no data change has
        // fired yet.
        notifyEmptyStateChanged()
        // With an app bar, mainView goes inside a CoordinatorLayout wrapped in an extra
        // FrameLayout, and that frame is returned as the root instead of mainView.
        if (hasAppBar()) {
            val result = FrameLayout(requireActivity())

            coordinatorLayout = CoordinatorLayout(container.context).apply {
                val layoutParams = CoordinatorLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
                // Lays the list out below the app bar and lets it scroll with it
                val behavior = object: AppBarLayout.ScrollingViewBehavior() {}
                layoutParams.behavior = behavior
                addView(mainView, layoutParams)
            }

            appBarLayout = AppBarLayout(requireActivity()).apply {
                targetElevation = 0f
                // Starts collapsed without animation, and zero elevation removes the app bar's
                // shadow.
                setExpanded(false, false)
                ViewCompat.setElevation(this, 0f)

                coordinatorLayout.addView(this, LayoutParamsFactory.coordinatorParams(MATCH_PARENT, WRAP_CONTENT))
            }

            // A 42 dp bar with these flags scrolls off as the list scrolls down, comes back on any
            // upward scroll, and snaps to fully shown or fully hidden when scrolling stops.
            val layoutParams = AppBarLayout.LayoutParams(MATCH_PARENT, dpToPxInt(42))
            layoutParams.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or
                AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS or
                AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP

            appBarView = createAppBarView(container.context).apply {
                appBarLayout.addView(this, layoutParams)
            }

            result.addView(coordinatorLayout)

            return result
        }
        return mainView
    }

    override fun onToolbarCreated(toolbar: Toolbar) {
        super.onToolbarCreated(toolbar)
        // Non-searchable fragments leave searchMenuItem and searchView null, so isSearchExpanded()
        // and onBackPressed see no search.
        if (!isSearchable()) {
            return
        }
        val searchMenuItem = toolbar.menu.add(Menu.FIRST, R.id.menu_search_item, 1, "Search")
        this.searchMenuItem = searchMenuItem
        searchView = SearchView(requireActivity())
        searchMenuItem.setActionView(this.searchView)
        searchMenuItem.setIcon(R.drawable.ic_search_menu_white)
        // The item is always shown as an icon in the toolbar and expands into the SearchView and
        // back, which triggers ActionExpandListener.
        searchMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS or MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW)
        // This is the same SearchView set as the action view above.
        val searchView = searchMenuItem.actionView as SearchView
        searchMenuItem.setOnActionExpandListener(ActionExpandListener(searchView, this))
        searchView.setOnQueryTextListener(object: SearchView.OnQueryTextListener {
            // Each changed query updates searchQuery and is published. A null query is reported
            // as not handled.
            override fun onQueryTextChange(query: String?): Boolean {
                query?.let {
                    searchQuery = it
                    publishSearchQuery(searchQuery)
                    return true
                }
                return false
            }
        })
    }

    override fun isTouchHandled(type: Int, event: MotionEvent): Boolean {
        return handleMotionEvent(recyclerView, type, event)
    }

    override fun isSearchable(): Boolean {
        return false
    }

    protected open fun createSearchEmptyView(): View? {
        return null
    }

    protected open fun onSearchExpanded() {}

    protected open fun onSearchCollapsed() {}

    fun searchQueryObservable(): Flowable<String> {
        // Emits an empty string at once, then the subject's queries once typing pauses for 250 ms,
        // dropping any value equal to the one before it; typing a, ab and abc within 250 ms yields
        // only abc. LATEST keeps only the newest query if the subscriber falls behind.
        return Flowable.concat(Flowable.just(""), searchQuerySubject
            .debounce(250, TimeUnit.MILLISECONDS)
            .distinctUntilChanged()
            .toFlowable(BackpressureStrategy.LATEST))
    }

    protected fun isSearchExpanded(): Boolean {
        // False when the fragment is not searchable or the toolbar was never created, because the
        // menu item is then null.
        return searchMenuItem?.isActionViewExpanded == true
    }

    /**
     * Open so that subclasses can act on or change each query before it reaches the subject.
     */
    protected open fun publishSearchQuery(query: String) {
        searchQuerySubject.onNext(query)
    }

    override fun onBackPressed(): Boolean {
        // An expanded search is collapsed first and the back press is consumed; only otherwise
        // does the base class handle it.
        searchMenuItem?.let {
            if (it.isActionViewExpanded) {
                it.collapseActionView()
                return true
            }
        }
        return super.onBackPressed()
    }

    private fun notifyEmptyStateChanged() {
        // The two views exclude each other. With no data, emptyView shows while search is
        // collapsed and searchEmptyView while it is expanded, so a count of 0 with search expanded
        // gives GONE and VISIBLE. Any data hides both.
        emptyView?.let {
            it.visibility = if (isSearchExpanded() || adapter.getDataCount() != 0) View.GONE else View.VISIBLE
        }
        searchEmptyView?.let {
            it.visibility = if (!isSearchExpanded() || adapter.getDataCount() != 0) View.GONE else View.VISIBLE
        }
    }

    override fun hasAppBar(): Boolean {
        return false
    }

    override fun createAppBarView(context: Context): View {
        return View(context)
    }

    /**
     * Keeps the fragment's search flag, hooks, keyboard and empty views in step with the search
     * item's expand and collapse.
     */
    private class ActionExpandListener(private val searchView: SearchView, private val fragment: BaseListFragment<*>): MenuItem.OnActionExpandListener {
        override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
            RSyncUtils.hideKeyboard(fragment.requireActivity())
            fragment.searchExpanded = false
            fragment.onSearchCollapsed()
            // Posted so the menu item's expanded state has been updated when this runs.
            fragment.recyclerView.post { fragment.notifyEmptyStateChanged() }
            // An empty query is published only when there was one, so collapsing an unused search
            // sends nothing new to the subject.
            if (fragment.searchQuery.isNotEmpty()) {
                fragment.searchQuery = ""
                fragment.publishSearchQuery(fragment.searchQuery)
            }
            return true
        }

        override fun onMenuItemActionExpand(item: MenuItem): Boolean {
            // The keyboard request is posted to the edit text's queue, so it runs after this
            // expand callback returns.
            searchView.queryEditText.post {
                RSyncUtils.showKeyboard(fragment.requireActivity(), searchView.queryEditText)
            }
            fragment.searchExpanded = true
            fragment.onSearchExpanded()
            // Posted so the menu item's expanded state has been updated when this runs.
            fragment.recyclerView.post { fragment.notifyEmptyStateChanged() }
            return true
        }
    }
}
