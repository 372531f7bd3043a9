/*
 * An end-to-end Robolectric test of the transfer screens driven by the console file and a running
 * agent. First a tablet layout shows job runs beside the transfers list. A phone layout then
 * covers transfer info figures, rescan, the archive folder, folder-filtered history, warnings,
 * back navigation and removing a finished job run. Each step waits on the screen through AppHost
 * before asserting.
 */
package unnamed

import com.ralvovio.connect.agent.AppHost
import com.ralvovio.connect.agent.FileScreens
import com.ralvovio.connect.agent.MainActivity
import com.ralvovio.connect.agent.back
import com.ralvovio.connect.agent.TransferListItem
import com.ralvovio.synccore.uSyncLib
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TransferInfoTest {
    /**
     * Waits until a shown TransferListItem with that title exists and returns it. The !! throws if
     * the wait ends without one.
     */
    private fun row(activity: MainActivity, title: String): TransferListItem {
        var row: TransferListItem? = null
        AppHost.idleUntil { row = TransfersConsole.views(activity.window.decorView, TransferListItem::class.java).firstOrNull { it.titleView.text.toString() == title }; row != null }
        return row!!
    }

    @Test
    fun transferInfoRescanWarningsAndJobRunRemoval() {
        // A real folder with one file, so the Archive screen has something to list.
        val archive = java.nio.file.Files.createTempDirectory("Archive").toFile()
        java.io.File(archive, "old.jpg").writeText("x")
        // The trash path is pointed at the temporary folder, job 2 gets a path, and two history
        // events are added for folders 1 and 3.
        TransfersConsole.write(TransfersConsole.JOBS.replace("/data/photos/.sync/Archive", archive.path).replace("\"Nightly export\",", "\"Nightly export\", \"path\": \"/data/exports\",") +
            """, "history": [{"id": 1, "ts": 100, "msg": "Photos scanned", "folderId": 1}, {"id": 2, "ts": 200, "msg": "Reports done", "folderId": 3}]""")
        // The agent is started after the console file is written.
        AppHost.startConfiguredAgent("mc.test:8444")
        // a tablet in landscape lists Job history's runs in the right pane, beside the transfers list
        RuntimeEnvironment.setQualifiers("w1280dp-h800dp-land")
        val tablet = AppHost.controller()
        FileScreens.tap(tablet.get(), "Job history")
        val runs = AppHost.screen(tablet.get(), "Nightly export")
        // "Reports" comes from the transfers list and "Nightly export" from the runs pane, so both
        // panes are on screen together.
        assertTrue(runs.toString(), runs.containsAll(listOf("Reports", "Nightly export")))
        // The tablet activity is torn down before the qualifiers change.
        tablet.pause().stop().destroy()

        RuntimeEnvironment.setQualifiers("w320dp-h800dp-port") // a phone tall enough to lay out every row of the list
        val activity = AppHost.launch()
        AppHost.screen(activity, "Reports")

        // The second icon of the Photos row opens its transfer info.
        row(activity, "Photos").secondIconView.performClick()
        AppHost.screen(activity, "Transfer info")
        // 10485760 bytes is 10 MB in 8 files and 5242880 is 5 MB in 4 files. The 4 MB is 3145728
        // downloaded plus 1048576 uploaded. The trash holds 2048 bytes, or 2 KB, in 2 files.
        AppHost.idleUntil { AppHost.texts(activity.window.decorView).any { "10 MB" in it } }
        val info = AppHost.texts(activity.window.decorView)
        assertTrue(info.toString(), "Photos" in info && "No warnings" in info && "5 MB in 4 files" in info && "10 MB in 8 files" in info &&
            "4 MB" in info && "/data/photos" in info && "2 KB in 2 files" in info)
        // the job's name lies wholly inside its header
        val header = TransfersConsole.views(activity.window.decorView, com.ralvovio.connect.agent.TransferInfoNameView::class.java).single()
        assertTrue("${header.nameView.top}..${header.nameView.bottom} in ${header.height}", header.nameView.top >= 0 && header.nameView.bottom <= header.height)
        FileScreens.tap(activity, "Force rescan")
        // The request shows up in the core's history, which is what the history check below relies
        // on.
        assertTrue(AppHost.idleUntil { uSyncLib.getHistory().any { it.msg == "Scan requested (1)" } })
        FileScreens.tap(activity, "Archive")
        // Archive opens the temporary trash folder and lists old.jpg.
        assertTrue(AppHost.screen(activity, "old.jpg").toString(), "old.jpg" in AppHost.texts(activity.window.decorView))
        activity.onBackPressed()
        // the history opened here (its toolbar hidden) lists this folder's events only
        FileScreens.tap(activity, "View history")
        val history = AppHost.screen(activity, "Photos scanned")
        // The Photos folder has id 1. Its history holds the rescan request and not "Reports done",
        // which belongs to folder 3.
        assertTrue(history.toString(), "Scan requested (1)" in history && "Reports done" !in history)
        activity.onBackPressed()
        AppHost.screen(activity, "Force rescan")
        activity.onBackPressed()

        // A long click on the Reports row opens its warnings.
        row(activity, "Reports").performLongClick()
        assertTrue(AppHost.screen(activity, "Warnings").contains("Warnings"))
        activity.onBackPressed()

        AppHost.screen(activity, "Job history")
        FileScreens.tap(activity, "Job history")
        AppHost.screen(activity, "Nightly export")
        activity.back("Nightly export") // back on a phone returns to the transfers list
        assertTrue(!activity.isFinishing && "Reports" in AppHost.texts(activity.window.decorView))
        FileScreens.tap(activity, "Job history")
        AppHost.screen(activity, "Nightly export")
        row(activity, "Nightly export").performClick()
        AppHost.screen(activity, "Finished job details")
        // The finished run shows its 1048576 downloaded bytes as 1 MB and the path added to job 2.
        AppHost.idleUntil { "1 MB" in AppHost.texts(activity.window.decorView) }
        val run = AppHost.texts(activity.window.decorView)
        assertTrue(run.toString(), "Nightly export" in run && "No warnings" in run && "/data/exports" in run)
        FileScreens.tap(activity, "Remove from list")
        // Removal must take id 2 out of the core's transfers and its name off the screen.
        assertTrue(AppHost.idleUntil { uSyncLib.getTransfers().none { it.id == 2L } && "Nightly export" !in AppHost.texts(activity.window.decorView) })
    }
}
