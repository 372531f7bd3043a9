package unnamed

import android.content.Context
import android.view.View
import com.ralvovio.syncbase.ui.EmptyView

/**
 * The home once the agent is configured: the transfers list on the left, and on the right (or
 * over it, on a phone) the screens that it opens.
 */
class StatusFragment : SplitNavigationFragment() {
    override fun onCreateView(context: Context): View {
        val root = super.onCreateView(context)
        leftController.push(requireActivity(), TransfersFragment { screen, args, animate ->
            openRightFragment(screen.create(), args, animate)
        }, arguments, false, false)
        return root
    }

    override fun createDetailView(): View = EmptyView(requireContext())
}
