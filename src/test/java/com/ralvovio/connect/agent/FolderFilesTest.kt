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
    private fun rows(activity: MainActivity) =
        FileScreens.find(activity.window.decorView) { it is FileListItemOld }.map { AppHost.texts(it).first() }

    @Test
    fun homeOpensASyncFolderItsSubfolderAFileSortSearchAndFilesInfoThatRemovesSharesAndRenames() {
        val input = File.createTempFile("console", ".json").apply { deleteOnExit() }
        input.writeText("""{"jobs":[{"id":7,"kind":"folder","name":"Team","path":"/data/team","files":[
            {"path":"docs/b-big.bin","size":5000},{"path":"docs/a-mid.txt","size":300},
            {"path":"docs/c-small.txt","size":10},{"path":"docs/sub/deep.txt","size":1},{"path":"top.txt","size":2}]}]}""")
        System.setProperty("console.input", input.path)
        AppHost.startConfiguredAgent("mc.test:8444")
        assertTrue(AppHost.idleUntil { unnamed.ComponentHolder.getInstance().store.isReady() })
        val activity = AppHost.launch()
        FileScreens.tap(activity, "Team")
        val top = AppHost.screen(activity, "top.txt")
        assertTrue(top.toString(), top.contains("docs"))
        FileScreens.tap(activity, "docs")
        AppHost.screen(activity, "b-big.bin")
        assertEquals(listOf("sub", "a-mid.txt", "b-big.bin", "c-small.txt"), rows(activity))
        // a local file opens through the app's file provider
        FileScreens.tap(activity, "a-mid.txt")
        val open = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, open.action)
        assertEquals("content://com.ralvovio.connect.agent.provider/root/data/team/docs/a-mid.txt", open.data.toString())

        FileScreens.menu(activity, SR.id.sorting)
        val sorting = ShadowDialog.getLatestDialog() as AlertDialog
        sorting.listView.performItemClick(null, SyncTreeSortingCriteria.FILE_SIZE.ordinal + 1, 0)
        AppHost.idleUntil { rows(activity).indexOf("c-small.txt") < rows(activity).indexOf("a-mid.txt") }
        assertEquals(listOf("c-small.txt", "a-mid.txt", "b-big.bin"), rows(activity).filter { "." in it })

        FileScreens.menu(activity, SR.id.search)
        val search = FileScreens.find(activity.window.decorView) { it is SearchView }.single() as SearchView
        search.setQuery("small", true)
        AppHost.idleUntil { rows(activity) == listOf("c-small.txt") }
        assertEquals(listOf("c-small.txt"), rows(activity))

        val row = FileScreens.find(activity.window.decorView) { it is FileListItemOld }.single()
        row.findViewById<android.view.View>(SR.id.file_info)!!.performClick()
        val info = AppHost.screen(activity, "Remove from all devices")
        assertTrue(info.toString(), info.containsAll(listOf("Status", "Synced", "10 B", "/data/team/docs")))
        FileScreens.tap(activity, "Remove from all devices")
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        AppHost.idleUntil { uSyncLib.getTransferEntryByName(7, "docs/c-small.txt") == null }
        assertNull(uSyncLib.getTransferEntryByName(7, "docs/c-small.txt"))
        // the removal closes the info; back closes the search and the folder lists again without the file
        assertTrue(AppHost.idleUntil { "Remove from all devices" !in AppHost.texts(activity.window.decorView) })
        activity.onBackPressed()
        assertTrue(AppHost.idleUntil { rows(activity) == listOf("sub", "a-mid.txt", "b-big.bin") })

        // its info shares it through the provider too, and renames it with the button beside its name
        FileScreens.find(activity.window.decorView) { it is FileListItemOld }[1].findViewById<android.view.View>(SR.id.file_info)!!.performClick()
        FileScreens.tap(activity, "Share")
        val share = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(open.data, share.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java))
        val name = FileScreens.find(activity.window.decorView) { it is TextView && it.text.toString() == "a-mid.txt" }.last().parent as ViewGroup
        (0 until name.childCount).map { name.getChildAt(it) }.single { it.isClickable }.performClick()
        val rename = ShadowDialog.getLatestDialog() as AlertDialog
        (FileScreens.find(rename.window!!.decorView) { it is EditText }.single() as EditText).setText("a-new.txt")
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // the folder, opened again, lists the file under its new name
        activity.back("Share")
        activity.back("b-big.bin")
        FileScreens.tap(activity, "docs")
        assertTrue(AppHost.idleUntil { rows(activity) == listOf("sub", "a-new.txt", "b-big.bin") })
    }
}
