/*
 * A shared console fixture and an end-to-end home screen test. The fixture holds three jobs as
 * JSON and writes the console file the agent reads through a system property. It also finds shown
 * views of a type in a view tree. The test runs the home screen from no transfers to the listed
 * jobs. It then checks search, the notifications prompt, the problems screen and the status
 * screen.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import com.ralvovio.connect.agent.AppHost
import com.ralvovio.connect.agent.back
import com.ralvovio.connect.agent.ServerStatusItem
import com.ralvovio.syncbase.ui.SearchView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** The console's three jobs (a folder syncing with speeds, a finished job run, a job with a warning) and view lookups. */
object TransfersConsole {
    /**
     * A JSON fragment without outer braces; write adds them. The Photos speeds are 2097152 bytes,
     * or 2 MB/s, down and 524288, or 512 KB/s, up.
     */
    const val JOBS = """"jobs": [
      {"id": 1, "kind": "folder", "name": "Photos", "path": "/data/photos", "status": "SYNCING", "dateAdded": 1700000000,
       "stats": {"downSpeed": 2097152, "upSpeed": 524288, "downloaded": 3145728, "uploaded": 1048576, "activeConnections": 1, "lastSyncCompleted": 1700003600},
       "size": {"localSize": 5242880, "localFiles": 4, "totalSize": 10485760, "totalFiles": 8},
       "trash": {"path": "/data/photos/.sync/Archive", "size": 2048, "files": 2},
       "peers": [{"id": "p1", "name": "Server", "status": "PEER_RECEIVING"}]},
      {"id": 2, "kind": "job", "name": "Nightly export", "jobState": "EXPIRED", "dateAdded": 1700000000, "finishTime": 1700007200,
       "stats": {"downloaded": 1048576}},
      {"id": 3, "kind": "job", "name": "Reports", "jobState": "WORKING", "peers": [{"id": "p1"}],
       "warnings": [{"type": 1, "files": ["q3.xlsx"]}]}]"""

    /**
     * Wraps body in braces, so write("") gives {}. It points console.input at a new temporary file
     * and returns that file, so a test can rewrite it later.
     */
    fun write(body: String): File = File.createTempFile("console", ".json").apply {
        writeText("{$body}")
        System.setProperty("console.input", path)
    }

    /**
     * Depth-first, with a parent before its children. It keeps only views of the type that are
     * shown and still searches the children of views it skips.
     */
    fun <T : View> views(v: View, type: Class<T>): List<T> =
        (if (type.isInstance(v) && v.isShown) listOf(type.cast(v)) else emptyList()) +
            ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it), type) } } ?: emptyList())
}

// A phone tall enough that the list's rows (status row, job history, two jobs) are all laid out
@Config(qualifiers = "h800dp")
@RunWith(RobolectricTestRunner::class)
class TransfersHomeTest {
    @Test
    fun homeShowsNoTransfersThenTheAssignedJobsAndSearchesThem() {
        // An empty console, so the agent starts with no jobs.
        val console = TransfersConsole.write("")
        AppHost.startConfiguredAgent("mc.test:8444")
        val activity = AppHost.launch()
        val empty = AppHost.screen(activity, "No transfers")
        // Besides the empty-state texts, no raw resource names may appear.
        assertTrue(empty.toString(), "Your administrator didn't configure any transfers for this agent" in empty &&
            "Connect Agent" in empty && empty.none { "RSync_" in it || "you_dont_have" in it })

        // The same file is rewritten while the activity runs, and the wait below expects the list
        // to pick up the jobs.
        console.writeText("{${TransfersConsole.JOBS}}")
        val shown = AppHost.screen(activity, "Reports")
        // The EXPIRED job run is not on the home list.
        assertTrue(shown.toString(), "Photos" in shown && "Nightly export" !in shown && "No transfers" !in shown)
        // status texts (icons are image spans on spaces), then the speed bar that follows the core state
        assertTrue(shown.toString(), "  2 MB/s     512 KB/s" in shown && "Working    1" in shown)
        assertTrue(shown.toString(), "2 MB/s" in shown && "512 KB/s" in shown)

        val toolbar = TransfersConsole.views(activity.window.decorView, Toolbar::class.java).first()
        val search = toolbar.menu.findItem(com.ralvovio.syncbase.R.id.menu_search_item)
        search.expandActionView()
        (search.actionView as SearchView).editText.setText("phot")
        AppHost.idleUntil { "Reports" !in AppHost.texts(activity.window.decorView) }
        val found = AppHost.texts(activity.window.decorView)
        assertTrue(found.toString(), "Photos" in found && "Reports" !in found)
        (search.actionView as SearchView).editText.setText("zzz")
        // A search with no hits shows its own message rather than the unconfigured one.
        val none = AppHost.screen(activity, "No transfers found")
        assertTrue(none.toString(), "Photos" !in none && "Your administrator didn't configure any transfers for this agent" !in none)
        search.collapseActionView()
        AppHost.screen(activity, "Reports")

        // storage is accessible here, so the ready core's prompt asks for notifications
        val prompt = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Notifications permission is required", prompt.findViewById<TextView>(android.R.id.message)?.text.toString())
        // Declines the notifications prompt.
        prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        // the unanswered permission is an active problem: its row opens the problems screen
        assertTrue(AppHost.screen(activity, "Click to review").contains("1 problem"))
        // Walks up from the text to its first clickable ancestor and clicks that view.
        TransfersConsole.views(activity.window.decorView, TextView::class.java).first { it.text == "Click to review" }.let { var v: View = it; while (!v.isClickable) v = v.parent as View; v.performClick() }
        assertTrue(AppHost.screen(activity, "Problems").contains("Problems"))
        activity.back("Problems") // back on a phone returns to the transfers list
        assertTrue(!activity.isFinishing && "Photos" in AppHost.texts(activity.window.decorView))

        // The server status row opens the Status screen.
        TransfersConsole.views(activity.window.decorView, ServerStatusItem::class.java).first().performClick()
        val status = AppHost.screen(activity, "Status")
        assertTrue(status.toString(), "Status" in status)
    }
}
