/*
 * Lists the tags of the agent's server config, one row per tag, with a bare "No tags" view when
 * there are none.
 */
package unnamed

import android.view.View
import com.ralvovio.syncbase.BaseListFragment
import com.ralvovio.syncbase.ui.EmptyView

/** The agent's tags from its server config, one row a tag; loads only while resumed. */
class TagsFragment : BaseListFragment<AgentTagList>() {

    /**
     * Each server status update maps to its config's tags, and null tags become an empty list.
     */
    override fun createAdapter() =
            AgentTagList(ServerStatusProvider.getInstance().observe().map { it.sitConfig.tags.orEmpty() })

    override fun createEmptyView(): View = EmptyView(requireContext()).apply {
        setTitle("No tags")
        setDescriptionVisible(false)
        setButtonVisible(false)
        setIconVisible(false)
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        setTitle("Tags")
    }

    override fun onResume() {
        super.onResume()
        // Cleared again in onPause, so the list loads only while the screen is resumed.
        adapter.loading = true
    }

    override fun onPause() {
        super.onPause()
        adapter.loading = false
    }

    override fun getLogTag(): String = LogUtils.makeTag("TagsFragment")
}
