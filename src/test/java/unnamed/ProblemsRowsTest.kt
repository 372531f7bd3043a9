/*
 * Tests for problem rows. StatusItems of mixed severities are folded into counts for the problems
 * row icon, and a notification row shows a status item's title and description. A small StatusItem
 * subclass supplies fixed texts and counts show calls.
 */
package unnamed

import android.app.Activity
import android.app.Application
import com.ralvovio.connect.agent.notifications.NotificationListViewItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProblemsRowsTest {

    /**
     * The title is "Problem " plus code and the description is always "Fix it".
     */
    private class Problem(code: Int, type: Severity) : StatusItem(code, "Problem $code", "Fix it", type) {
        var shown = 0
        override fun show(activity: Activity) { shown++ }
    }

    @Test
    fun severitiesAreCountedForTheProblemsRowIcon() {
        val items = listOf(Problem(1, StatusItem.Severity.ERROR), Problem(2, StatusItem.Severity.WARNING), Problem(3, StatusItem.Severity.WARNING))
        // foldSeverities returns a single result, read here with blockingGet.
        val counts = ListItemBinders.Companion.ActiveTransfersBinder.foldSeverities(items).blockingGet()
        // One error, two warnings, and zero for the third severity.
        assertEquals(ListItemBinders.Companion.ActiveTransfersBinder.Types(1, 2, 0), counts)
    }

    @Test
    fun aProblemRowShowsTheStatusItem() {
        val row = NotificationListViewItem(RuntimeEnvironment.getApplication())
        val item = NotificationItem(Problem(7, StatusItem.Severity.INFO))
        row.bind(item)
        assertEquals("Problem 7", row.titleView.text.toString())
        assertEquals("Fix it", row.descriptionView.text.toString())
        // The item's identifier is its code as a Long.
        assertEquals(7L, item.identifier)
    }
}
