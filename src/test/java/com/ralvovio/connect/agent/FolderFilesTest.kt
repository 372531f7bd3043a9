/*
 * Walks one sync folder through the home screen. It opens the folder several times, opens files
 * through the app's content provider, enters a subfolder, sorts, searches, and uses the file info
 * screen to remove, share and rename. It ends by making a new folder. The console input lists six
 * entries for job 7 while only three files exist on disk, so the list and the disk can be compared
 * after each change. All steps share one activity and run in order, each relying on where the
 * previous one left the screens and files.
 */
package com.ralvovio.connect.agent

import android.content.Intent
import android.net.Uri
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.ralvovio.syncbase.ui.SearchView
import com.ralvovio.syncbase.ui.list.cells.FileListItemOld
import com.ralvovio.synccore.SyncTreeSortingCriteria
import com.ralvovio.synccore.uSyncLib
import java.io.File
import java.nio.file.Files
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import com.ralvovio.syncbase.R as SR

@RunWith(RobolectricTestRunner::class)
class FolderFilesTest {
    /**
     * Takes the first text of each FileListItemOld, in drawing order, as that row's name; find
     * skips views that are not VISIBLE.
     */
    private fun rows(activity: MainActivity) =
        FileScreens.find(activity.window.decorView) { it is FileListItemOld }.map { AppHost.texts(it).first() }

    @Test
    fun homeOpensASyncFolderItsSubfolderAFileSortSearchAndFilesInfoThatRemovesSharesAndRenames() {
        val team = Files.createTempDirectory("team").toFile()
        // Only these three files exist on disk, and each holds its own relative path as text,
        // which the content checks read back.
        for (name in listOf("docs/a-mid.txt", "docs/c-small.txt", "app.log")) File(team, name).apply { parentFile!!.mkdirs() }.writeText(name)
        val input = File.createTempFile("console", ".json").apply { deleteOnExit() }
        // The listing has more than the disk: b-big.bin, deep.txt and top.txt exist only here. The
        // sizes given here are the ones the size sort and the info screen show.
        input.writeText("""{"jobs":[{"id":7,"kind":"folder","name":"Team","path":"${team.path}","files":[
            {"path":"docs/b-big.bin","size":5000},{"path":"docs/a-mid.txt","size":300},{"path":"app.log","size":7},
            {"path":"docs/c-small.txt","size":10},{"path":"docs/sub/deep.txt","size":1},{"path":"top.txt","size":2}]}]}""")
        System.setProperty("console.input", input.path)
        AppHost.startConfiguredAgent("mc.test:8444")
        assertTrue(AppHost.idleUntil { unnamed.ComponentHolder.getInstance().store.isReady() })
        val activity = AppHost.launch()
        // the folder lists its files each time it is opened
        repeat(3) {
            FileScreens.tap(activity, "Team")
            // The six entries become three rows, because every docs/ path collapses into a single
            // docs row.
            assertTrue(AppHost.idleUntil { rows(activity) == listOf("docs", "app.log", "top.txt") })
            // The last round does not go back, so the steps that follow start inside the folder.
            if (it < 2) activity.back("top.txt")
        }
        // a file of no known type opens as text through the app's file provider
        FileScreens.tap(activity, "app.log")
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)
        // The first chooser item was picked, so the next started activity carries a content URI
        // whose stream must return the file's text from disk.
        val text = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "content", text.action to text.data!!.scheme)
        assertEquals("app.log", activity.contentResolver.openInputStream(text.data!!)!!.reader().readText())
        FileScreens.tap(activity, "docs")
        AppHost.screen(activity, "b-big.bin")
        // The subfolder sub is known only from deep.txt's path, and it lists before the three
        // files.
        assertEquals(listOf("sub", "a-mid.txt", "b-big.bin", "c-small.txt"), rows(activity))
        // a local file opens through the app's file provider
        FileScreens.tap(activity, "a-mid.txt")
        val open = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, open.action)
        // The provider URI is the authority, a root segment, then the file's absolute path on
        // disk.
        assertEquals("content://com.ralvovio.connect.agent.provider/root${team.path}/docs/a-mid.txt", open.data.toString())

        FileScreens.menu(activity, SR.id.sorting)
        val sorting = ShadowDialog.getLatestDialog() as AlertDialog
        // The item index is FILE_SIZE's ordinal plus one, so the dialog's list is shifted by one
        // from the enum order.
        sorting.listView.performItemClick(null, SyncTreeSortingCriteria.FILE_SIZE.ordinal + 1, 0)
        AppHost.idleUntil { rows(activity).indexOf("c-small.txt") < rows(activity).indexOf("a-mid.txt") }
        // Filtering on a dot keeps only the files; sorted by size 10, 300 and 5000, they come out
        // ascending.
        assertEquals(listOf("c-small.txt", "a-mid.txt", "b-big.bin"), rows(activity).filter { "." in it })

        FileScreens.menu(activity, SR.id.search)
        val search = FileScreens.find(activity.window.decorView) { it is SearchView }.single() as SearchView
        // Submitting "small" narrows the list to the one name that contains it.
        search.setQuery("small", true)
        AppHost.idleUntil { rows(activity) == listOf("c-small.txt") }
        assertEquals(listOf("c-small.txt"), rows(activity))

        val row = FileScreens.find(activity.window.decorView) { it is FileListItemOld }.single()
        // The row's file_info view opens the info screen; waiting for its remove action confirms
        // the screen is up.
        row.findViewById<android.view.View>(SR.id.file_info)!!.performClick()
        val info = AppHost.screen(activity, "Remove from all devices")
        // 10 B is the size from the console listing, not the file's length on disk, and the
        // location is the file's folder.
        assertTrue(info.toString(), info.containsAll(listOf("Status", "Synced", "10 B", "${team.path}/docs")))
        FileScreens.tap(activity, "Remove from all devices")
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // After confirming in the dialog, waiting until job 7 has no transfer entry for the path
        // makes sure the removal went through before the screens are checked.
        AppHost.idleUntil { uSyncLib.getTransferEntryByName(7, "docs/c-small.txt") == null }
        assertNull(uSyncLib.getTransferEntryByName(7, "docs/c-small.txt"))
        // the removal closes the info, the open list and the disk lose the file; back closes the search
        assertTrue(AppHost.idleUntil { "Remove from all devices" !in AppHost.texts(activity.window.decorView) })
        // The search keeps its query, so the empty list is the search result; the file is also
        // gone from disk.
        assertTrue(AppHost.idleUntil { rows(activity).isEmpty() } && !File(team, "docs/c-small.txt").exists())
        // Back first closes the search, which restores the full docs list without c-small.txt.
        activity.onBackPressed()
        assertTrue(AppHost.idleUntil { rows(activity) == listOf("sub", "a-mid.txt", "b-big.bin") })

        // its info shares it through the provider too, and renames it with the button beside its name
        FileScreens.find(activity.window.decorView) { it is FileListItemOld }[1].findViewById<android.view.View>(SR.id.file_info)!!.performClick()
        // Index 1 after sub opened a-mid.txt's info. Share starts a chooser whose wrapped intent
        // must carry the same URI the earlier open used.
        FileScreens.tap(activity, "Share")
        val share = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(open.data, share.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java))
        // The last match is taken, since the info screen's title is drawn above the list.
        val name = FileScreens.find(activity.window.decorView) { it is TextView && it.text.toString() == "a-mid.txt" }.last() as TextView
        (name.parent as ViewGroup).let { row -> (0 until row.childCount).map { row.getChildAt(it) } }.single { it.isClickable }.performClick()
        // The rename button is the only clickable child of the title's row; answer types the new
        // name into its dialog.
        answer("a-new.txt")
        // the info's title follows; the open list shows the new name and the file on disk has it
        assertTrue(AppHost.idleUntil { name.text.toString() == "a-new.txt" })
        activity.back("Share")
        assertTrue(AppHost.idleUntil { rows(activity) == listOf("sub", "a-new.txt", "b-big.bin") })
        // c-small.txt was removed and a-mid.txt renamed on disk, which leaves one file in docs.
        assertEquals(listOf("a-new.txt"), File(team, "docs").list()!!.toList())
        // a folder made here shows in the open list
        FileScreens.menu(activity, SR.id.create_folder)
        answer("made")
        assertTrue(AppHost.idleUntil { "made" in rows(activity) })
    }

    /**
     * Expects the newest dialog to hold exactly one visible EditText; single() throws otherwise.
     */
    private fun answer(text: String) {
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        (FileScreens.find(dialog.window!!.decorView) { it is EditText }.single() as EditText).setText(text)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    }
}
