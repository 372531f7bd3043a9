/*
 * Lists storage roots and opens a FileListFragment for the root the user taps, or goes straight
 * into the only root when there is just one. The adapter's loading flag follows onResume and
 * onPause. OK results from child fragments are passed back up through setResult, so the fragment
 * that pushed this chooser receives the picked file.
 */
package unnamed

import android.app.Activity
import android.os.Bundle
import android.view.View
import io.reactivex.Flowable
import com.ralvovio.connect.agent.RootListItem
import com.ralvovio.syncbase.BaseListFragment
import com.ralvovio.syncbase.ui.list.cells.BaseListItem

class FileChooserFragment(private val roots: List<StorageLocation>,
                          val mode: FileListFragment.SelectionMode,
                          private val title: String) : BaseListFragment<RootListAdapter>() {
    override fun onPause() {
        super.onPause()
        adapter.loading = false
    }

    override fun createEmptyView(): View? {
        return null
    }

    override fun onResume() {
        super.onResume()
        adapter.loading = true
    }

    /**
     * With exactly one root, the file list is pushed on the main thread and false is returned in
     * place of the base result.
     */
    override fun onActivityCreated(activity: MainActivityBase): Boolean {
        var res = super.onActivityCreated(activity)
        if (roots.size == 1) {
            runOnMain { pushFragment(FileListFragment(roots.first().path, mode, title), null) }
            res = false
        }
        return res
    }

    override fun getLogTag(): String = LogUtils.makeTag("RootsListFragment")

    override fun createAdapter(): RootListAdapter {
        return RootListAdapter(Flowable.just(roots)) { RootListItem(it) }.apply {
            itemListener = object : SelectableAdapter.ItemListener {
                override fun onItemClick(i: Int, item: BaseListItem) {
                    // The index i maps directly into roots, because the adapter's single emission
                    // is that same list in the same order.
                    val root = roots[i]
                    pushFragment(FileListFragment(root.path, mode, title), null)
                }
            }
        }
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        setTitle(title)
    }

    /**
     * Results other than RESULT_OK are dropped, and super is not called.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        if (resultCode == Activity.RESULT_OK) {
            setResult(resultCode, data)
        }
    }
}
