package unnamed

import android.app.Activity
import android.os.Bundle
import android.view.View
import com.ralvovio.connect.agent.RootListItem
import com.ralvovio.syncbase.BaseListFragment
import com.ralvovio.syncbase.ui.list.cells.BaseListItem

/**
 * Lists the storage roots. When there is exactly one root, the list is skipped and that root's
 * file list is pushed directly.
 */
class FileChooserFragment(private val roots: List<StorageLocation>,
                          val mode: FileListFragment.SelectionMode,
                          val title: String) : BaseListFragment<RootListAdapter>() {
    override fun onPause() {
        super.onPause()
        adapter.setLoading(false)
    }

    override fun createEmptyView(): View? {
        return null
    }

    override fun onResume() {
        super.onResume()
        // With a single root, the file list is pushed here as well as in onActivityCreated.
        if (roots.size == 1) {
            pushFragment(FileListFragment(roots.first().path, mode, title), enterAnim, exitAnim)
        }
        // The loading state is switched on while resumed and off again in onPause.
        adapter.setLoading(true)
    }

    override fun onActivityCreated(activity: MainActivityBase): Boolean {
        var res = super.onActivityCreated(activity)
        if (roots.size == 1) {
            pushFragment(FileListFragment(roots.first().path, mode, title), enterAnim, exitAnim)
            // Returning false reports that this fragment did not stay as the visible screen,
            // because it pushed the file list for the single root.
            res = false
        }
        return res
    }

    override val logTag: String = LogUtils.makeTag("RootsListFragment")

    override fun createAdapter(): RootListAdapter {
        return RootListAdapter(ge2.x(roots)) { RootListItem(it) }.apply {
            setItemClickListener(object : SelectableAdapter.SelectableAdapterItemListener {
                override fun onItemClick(i: Int, item: BaseListItem) {
                    // The click position indexes `roots` directly, so the adapter rows must keep
                    // the same order as `roots`.
                    val root = roots[i]
                    pushFragment(FileListFragment(root.path, mode, title), enterAnim, exitAnim)
                }
            })
        }
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        setToolbarTitle(title)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        // Only RESULT_OK is passed up the chain. Other results are dropped and the user stays on
        // the roots list.
        if (resultCode == Activity.RESULT_OK) {
            finishWithResult(resultCode, data)
        }
    }
}
