/*
 * Keeps a stack of fragments for each container on behalf of an activity. Adding a fragment puts
 * its view into the container and fades it in over the previous top. Popping removes the top
 * fragment and reveals the one below it; if the stack had only one entry, the next container
 * chosen by priority takes over. The active container is picked by priority, with empty containers
 * scored 0, and a non-empty nested container of its top fragment is preferred. A fragment result
 * waits in pendingTransition until a pop finishes, and an activity result that arrives while
 * paused waits in pendingResult until resume.
 */
package unnamed

import android.content.res.Configuration
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import com.ralvovio.syncbase.FragmentContainer

internal class FragmentStackManager(
    private val activity: MainActivityBase
) : ContainerRegistry() {

    /**
     * Set by resume and cleared by pause. It decides whether addFragment shows new views at once
     * and whether activity results are delivered now or queued.
     */
    private var resumed: Boolean = false
    /**
     * A result waiting for the next pop. It is cleared at the point where it is handed to a
     * fragment.
     */
    private var pendingTransition: FragmentResult? = null
    private var pendingResult: FragmentActivityResult? = null

    fun destroyContainers() {
        // Looping over a copy keeps the loop valid if clearing a stack changes the container list.
        for (container in containers.toList()) {
            container.clearStack()
        }
    }

    fun removeFragment(fragment: Fragment) {
        // Only the first container whose stack holds the fragment is used, and nothing happens if
        // none does.
        val container = containers.find { it.stack.contains(fragment) } ?: return
        removeFromContainer(container, fragment)
    }

    /**
     * The top fragment goes through the animated pop, while a fragment lower in the stack is
     * detached at once.
     */
    fun removeFromContainer(container: FragmentContainer, fragment: Fragment): Boolean =
        if (fragment == container.pop) popFragment(container) else detachFragment(container, fragment)

    /**
     * The source parameter is not read. The result is stored first so that the pop below hands it
     * to whichever fragment is revealed.
     */
    fun popWithTransition(source: Fragment, requestCode: Int, resultCode: Int, data: Bundle?) {
        pendingTransition = FragmentResult(requestCode, resultCode, data)
        popPrimary()
    }

    fun popPrimary(): Boolean {
        val container = findActiveContainer()!!
        return popFragment(container)
    }

    fun findActiveContainer(): FragmentContainer? {
        // With priorities 1 and 3, where the priority-3 container is empty, scores are 1 and 0, so
        // the priority-1 container wins. If every container is empty, pop is null and null is
        // returned.
        val top = containers.maxByOrNull { if (it.size > 0) it.priority else 0 } ?: return null
        val pop = top.pop ?: return null
        if (pop.containers.isNotEmpty()) {
            // a fragment may host nested containers; prefer the busiest non-empty one
            val nested = pop.containers.maxByOrNull { if (it.size > 0) it.priority else 0 }
            if (nested != null && nested.stack.isNotEmpty()) return nested
        }
        return top
    }

    fun popFragment(container: FragmentContainer): Boolean {
        // A back-blocked container with one fragment keeps it. Any pending result goes to that
        // fragment and the pop reports false.
        return if (container.isBackBlocked() && container.size == 1) {
            // the last fragment stays; only a pending result is handed to it
            val pending = pendingTransition
            pendingTransition = null
            pending?.let { result -> container.pop?.deliverResult(result.requestCode, result.resultCode, result.data) }
            false
        } else {
            val stack = container.stack
            val popped = stack.lastOrNull() ?: return false
            val poppedView = popped.getView() ?: run {
                popped.destroyView()
                return false
            }
            // The previous view is reinserted at the popped view's index, so it sits just beneath
            // the view that is fading out.
            if (stack.size > 1) {
                val previous = stack[stack.size - 2]
                stack.remove(popped)
                previous.getView()?.let { view ->
                    container.addView(view.removeFromParent(), (poppedView.parent as? ViewGroup)?.indexOfChild(poppedView) ?: 0, LayoutParamsFactory.createFrame(-1, -1))
                    if (!previous.isVisible) previous.showView()
                }
                popped.beginTransition()
                // Once the fade ends, the popped fragment is torn down, the previous fragment is
                // started, and then the pending result is delivered to it.
                ViewFadeAnimator.fadeOut(poppedView, popped.animationDuration) {
                    popped.hideView()
                    container.removeView(poppedView)
                    popped.destroyView()
                    previous.start()
                    val pending = pendingTransition
                    pendingTransition = null
                    pending?.let { p -> previous.deliverResult(p.requestCode, p.resultCode, p.data) }
                }
            } else {
                // The fragment is removed before the lookup, so this now-empty container drops out
                // of the candidates.
                stack.remove(popped)
                val previousInAnotherContainer = findTargetContainer(container).stack.lastOrNull()
                popped.beginTransition()
                popped.hideView()
                container.runWhenReady {
                    container.removeView(poppedView)
                    popped.destroyView()
                    val pending = pendingTransition
                    pendingTransition = null
                    pending?.run {
                        previousInAnotherContainer?.deliverResult(requestCode, resultCode, data)
                    }
                }
            }
            true
        }
    }

    /**
     * The distance is source.priority minus the candidate's priority, floored at 0. For source 5,
     * candidates at 2 and 4 score 3 and 1, so 4 is chosen; a candidate at 7 scores 0 and would
     * win. Ties go to the first container.
     */
    private fun findTargetContainer(source: FragmentContainer): FragmentContainer {
        val candidates = containers.filterTo(ArrayList()) { it.stack.isNotEmpty() }
        val result: FragmentContainer = candidates.minByOrNull { (source.priority - it.priority).coerceAtLeast(0) }!!
        val pop = result.pop
        if (pop != null && pop.containers.isNotEmpty()) {
            val nested = pop.containers.maxByOrNull { if (it.size > 0) it.priority else 0 }
            if (nested != null && nested.stack.isNotEmpty()) return nested
        }
        return result
    }

    fun detachFragment(container: FragmentContainer, fragment: Fragment): Boolean {
        // If the fragment is not in the stack, this returns false and leaves its view untouched.
        if (!container.stack.remove(fragment)) return false
        fragment.getView()?.let { view -> view.removeFromParent() }
        fragment.destroyView()
        return true
    }

    /**
     * The top fragments are shown first, then the queued activity result is delivered, and only
     * after that is the top fragment started.
     */
    fun resume() {
        resumed = true
        for (container in containers) container.showTop()
        val result = pendingResult
        pendingResult = null
        if (result != null) {
            getTopFragment()?.deliverActivityResult(result.requestCode, result.resultCode, result.data)
        }
        getTopFragment()?.start()
    }

    fun pause() {
        resumed = false
        for (container in containers) container.hideTop()
    }

    fun getTopFragment(): Fragment? =
        findActiveContainer()?.pop

    /**
     * The top fragment gets the first chance to handle back; only when it declines is the active
     * container popped.
     */
    fun handleBackPressed(): Boolean {
        var handled = false
        findActiveContainer()?.pop?.let { topFragment ->
            handled = topFragment.handleBackPressed()
        }
        if (!handled) {
            handled = findActiveContainer()?.let { popFragment(it) } ?: false
        }
        return handled
    }

    fun dispatchConfigurationChanged(config: Configuration) {
        for (container in containers) container.onConfigurationChanged(config)
    }

    fun dispatchLowMemory() {
        for (container in containers) container.detachAll()
    }

    /**
     * While paused, only the latest result is kept, so a new one replaces any queued earlier
     * result.
     */
    fun deliverActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resumed) {
            getTopFragment()?.deliverActivityResult(requestCode, resultCode, data)
        } else {
            pendingResult = FragmentActivityResult(requestCode, resultCode, data)
        }
    }

    fun addFragment(container: FragmentContainer, fragment: Fragment, arguments: Bundle?): Boolean {
        // If binding fails or the fragment has no view, this returns before anything is added to
        // the container or stack.
        if (!fragment.bind(activity, arguments, container.getFragmentContext())) return false
        val view = fragment.getView() ?: return false
        container.addView(view.removeFromParent(), LayoutParamsFactory.createFrame(-1, -1))
        val stack = container.stack
        val previousFragment = stack.lastOrNull()
        stack.add(fragment)
        if (resumed) {
            fragment.showView()
        }
        // When shouldStart is false, the fragment and its view stay in place but the call returns
        // false.
        if (!fragment.shouldStart()) return false
        // The first fragment starts after layout with no fade. Otherwise the new view fades in,
        // and the covered fragment is then paused, hidden and removed.
        if (previousFragment == null) {
            fragment.beginTransition()
            container.runAfterLayout { fragment.start() }
        } else {
            fragment.beginTransition()
            ViewFadeAnimator.fadeIn(view, fragment.animationDuration) {
                // The covered fragment pauses, so the pop's start() resumes (refreshes) it again.
                previousFragment.pause()
                previousFragment.hideView()
                container.removeView(previousFragment.getView())
                fragment.start()
            }
        }
        return true
    }
}
