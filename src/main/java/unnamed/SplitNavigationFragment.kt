/*
 * Hosts two navigation controllers in one FrameLayout: a left pane and a right pane. In split mode
 * the left pane is computeSplitWidth wide and the right pane starts at that offset, so they sit
 * side by side. Otherwise both fill the screen and the right pane is laid over the left. Lifecycle
 * calls, saved state and results are passed on to the top page of both panes, and back presses go
 * to the right pane first. Pages in the right pane open further pages on the right stack through
 * onOpen. onConfigurationChanged recomputes widths and, when the mode flips, updates the
 * placeholder, separator and resume state.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.ralvovio.syncbase.SimpleNavigationController

abstract class SplitNavigationFragment : BaseFragment() {

    /**
     * Both controllers are assigned once in onCreateView, and any access before that throws.
     */
    lateinit var leftController: SimpleNavigationController
        private set
    lateinit var rightController: SimpleNavigationController
        private set
    lateinit var rightStub: View
    /**
     * Created only when LayoutMode has the separator enabled, so it stays uninitialized otherwise.
     */
    private lateinit var separator: View
    /**
     * The split mode seen at the last layout. onConfigurationChanged compares it with the current
     * mode to detect a switch.
     */
    private var isSplit = false

    override fun onCreateView(context: Context): View {
        val root = FrameLayout(context).apply {
            setBackgroundColor(0xfffafafa.toInt())
        }
        // When a right-pane page asks to close, the right stack is popped. The second argument is
        // true unless the screen is split and only one page is on the right stack.
        val onRightClose: (Fragment) -> Unit = { _ ->
            rightController.run { pop(true, !LayoutMode.getInstance().isSplitMode() || stackSize > 1) }
        }
        // A right-pane page that opens another page pushes it onto the right stack without
        // clearing it, and reports the request as handled.
        val onOpen: (Fragment, Bundle?) -> Boolean = { fragment, args ->
            openRightFragment(fragment, args, false)
            true
        }
        val theme = Theme.DARK
        val controllerRight = SimpleNavigationController(
                context,
                FragmentConfig(true, fragmentWantsCloseItselfHandler = onRightClose, fragmentWantsOpenFragmentHandler = onOpen, style = theme)
        )
        // The close condition here reads the right stack's size, not the left's.
        val onLeftClose: (Fragment) -> Unit = { _ ->
            leftController.run {
                pop(true, !LayoutMode.getInstance().isSplitMode() || rightController.stackSize > 1)
            }
        }
        val controllerLeft = SimpleNavigationController(context,
                FragmentConfig(true, fragmentWantsCloseItselfHandler = onLeftClose, style = theme)
        )
        rightController = controllerRight
        leftController = controllerLeft
        rightStub = createDetailView()
        rightController.setEmptyView(rightStub)
        isSplit = LayoutMode.getInstance().isSplitMode()
        // For example, a 1000 dp screen gives a left pane of 381 and a right-pane margin of 381.
        val totalWidth = requireContext().resources.configuration.screenWidthDp
        val width = Companion.computeSplitWidth(totalWidth)
        root.addView(leftController, LayoutParamsFactory.frameParams(if (isSplit) width else -1, -1))
        // When split, the right pane's left margin equals the left pane's width, so the panes do
        // not overlap. Otherwise the margin is 0 and the right pane covers the left.
        root.addView(rightController, LayoutParamsFactory.frameParamsWithMargins(-1, -1, if (isSplit) width else 0, 0, 0, 0))
        if (LayoutMode.getInstance().isSeparatorEnabled()) {
            separator = View(context).apply {
                setBackgroundColor(0x88aaaaaa.toInt())
                visibility = if (isSplit) View.VISIBLE else View.GONE
            }
            // The separator is 1 wide and starts at width - 1, so it sits on the left pane's last
            // column.
            root.addView(separator, LayoutParamsFactory.frameParamsWithMargins(1, -1, width - 1, 0, 0, 0))
        }
        if (isSplit) {
            rightController.showEmptyView()
        }
        return root
    }

    abstract fun createDetailView(): View

    override fun onActivityCreated(activity: MainActivityBase): Boolean {
        super.onActivityCreated(activity)
        return true
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        val wasSplit = isSplit
        val newIsSplit = LayoutMode.getInstance().isSplitMode()
        val splitWidth = Companion.computeSplitWidth(newConfig.screenWidthDp)
        // Sizes are recomputed on every change, not only on a mode switch, because the screen
        // width can change while the mode stays the same.
        leftController.layoutParams = LayoutParamsFactory.frameParams(if (newIsSplit) splitWidth else -1, -1)
        rightController.layoutParams =
                LayoutParamsFactory.frameParamsWithMargins(-1, -1, if (newIsSplit) splitWidth else 0, 0, 0, 0)
        if (newIsSplit) {
            separator.layoutParams =
                    LayoutParamsFactory.frameParamsWithMargins(1, -1, splitWidth - 1, 0, 0, 0)
        }
        if (wasSplit != newIsSplit) {
            isSplit = newIsSplit
            if (LayoutMode.getInstance().isSeparatorEnabled()) {
                separator.visibility = if (isSplit) View.VISIBLE else View.GONE
            }
            if (isSplit) {

                // Beside the list, an empty right pane shows its placeholder.
                if (rightController.isStackEmpty) {
                    rightController.showEmptyView()
                }
            } else {
                rightController.hideEmptyView()
            }
            // Entering split while resumed resumes the left top page if it is not already resumed.
            // Leaving split pauses it if it was resumed.
            if (isResumed) {
                if (isSplit && !(leftController.currentFragment?.isResumed
                                ?: false)) {
                    leftController.resumeTop()
                }
                if (!isSplit && (leftController.currentFragment?.isResumed == true)) {
                    leftController.pauseTop()
                }
            }
        }
        // Children get the new configuration after their layout params are already set.
        leftController.onConfigurationChanged(newConfig)
        rightController.onConfigurationChanged(newConfig)
        super.onConfigurationChanged(newConfig)
    }

    /**
     * Back goes to the right pane first. If it holds a page and the screen is not split, that page
     * is popped. Otherwise back is passed to the left pane.
     */
    override fun onBackPressed(): Boolean =
            if (!rightController.handleBackPress()) {
                if (!rightController.isStackEmpty) {
                    if (!LayoutMode.getInstance().isSplitMode()) {
                        // This branch runs only when not split, so the pop flag here is always
                        // true.
                        rightController.pop(true,
                                !LayoutMode.getInstance().isSplitMode() || rightController.stackSize > 1)
                        true
                    } else {
                        // In split mode the right page stays in place and back goes to the left
                        // pane.
                        leftController.handleBackPress()
                    }
                } else {
                    leftController.handleBackPress()
                }
            } else {
                true
            }

    /**
     * The right pane is resumed before the left, and onPause keeps the same order.
     */
    override fun onResume() {
        super.onResume()
        rightController.resumeTop()
        leftController.resumeTop()
    }

    override fun onPause() {
        super.onPause()
        rightController.pauseTop()
        leftController.pauseTop()
    }

    /**
     * Only the top page of each pane is asked to save its state.
     */
    override fun onSaveInstanceState() {
        super.onSaveInstanceState()
        rightController.currentFragment?.onSaveInstanceState()
        leftController.currentFragment?.onSaveInstanceState()
    }

    override fun onStart() {
        super.onStart()
        // As in onCreateView: the right pane's placeholder shows only beside the list (split mode).
        if (isSplit) rightController.showEmptyView()
        leftController.showEmptyView()
    }

    /**
     * Only the top page of each pane is stopped. Pages below are handled by openRightFragment's
     * stop on push.
     */
    override fun onStop() {
        super.onStop()
        rightController.currentFragment?.onStop()
        leftController.currentFragment?.onStop()
    }

    override fun getLogTag(): String = LogUtils.makeTag("BaseSplitFragment")

    /**
     * Every result goes to both top pages, and each page decides whether the request code is its
     * own.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        rightController.currentFragment
                ?.deliverActivityResult(requestCode, resultCode, data)
        leftController.currentFragment
                ?.deliverActivityResult(requestCode, resultCode, data)
    }

    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, data)
        rightController.currentFragment
                ?.deliverResult(requestCode, resultCode, data)
        leftController.currentFragment
                ?.deliverResult(requestCode, resultCode, data)
    }

    /**
     * Pops the right stack once if it holds a page, then shows the placeholder, whatever the mode.
     */
    fun ensureRightRoot() {
        if (!rightController.isStackEmpty) {
            rightController.pop(true, !LayoutMode.getInstance().isSplitMode() || rightController.stackSize > 1)
            rightController.showEmptyView()
        }
    }

    /**
     * With switchToTarget set, one right-hand page is popped before the push.
     */
    fun openRightFragment(fragment: Fragment, args: Bundle?, switchToTarget: Boolean) {
        if (switchToTarget) {
            ensureRightRoot()
        }
        // This is read before the push because shouldAnimateSwap depends on the right stack, which
        // the push changes.
        val animate = shouldAnimateSwap
        val covered = rightController.currentFragment
        // The covered page is stopped only if push reports success.
        if (rightController.push(requireActivity(), fragment, args, isResumed, animate)) {
            if (!animate) {
                // After a push without animation, the page it covers is stopped at once; its
                // resume on the way back starts it again.
                covered?.stop()
            }
        }
    }

    /**
     * True when not split, or when the right stack is empty. For example, split with one page on
     * the right gives false, so the next push is not animated and the page it covers is stopped.
     */
    val shouldAnimateSwap: Boolean
        get() = !LayoutMode.getInstance().isSplitMode() || rightController.isStackEmpty

    companion object {
        // Width of the left pane: the screen width divided by the golden ratio squared.
        fun computeSplitWidth(totalWidth: Int) =
                (totalWidth / 2.618034f).toInt()
    }
}
