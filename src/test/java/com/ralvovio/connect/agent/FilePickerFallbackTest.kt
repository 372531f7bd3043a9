/*
 * Simulates a device without a document picker and checks the folder screen's add action. It falls
 * back to a list of local files under external storage, copies the chosen file into the sync
 * folder and triggers a rescan. Order matters: console.input must name the job 7 listing before
 * the agent starts, and the agent must be ready before the activity launches. The Photos file must
 * exist before the chooser lists storage. The same test then makes subfolders through the
 * create-folder dialog.
 */
package com.ralvovio.connect.agent

import android.os.Environment
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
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
import org.robolectric.shadows.ShadowToast
import com.ralvovio.syncbase.R as SR

@RunWith(RobolectricTestRunner::class)
class FilePickerFallbackTest {
    @Test
    fun withoutADocumentPickerTheFolderImportListsLocalFilesAndCopiesTheChosenOneIntoTheFolderThatIsRescannedAndGetsASubfolder() {
        val team = Files.createTempDirectory("team").toFile()
        val input = File.createTempFile("console", ".json").apply { deleteOnExit() }
        // Job 7's path is the temp folder, so the copy and new folders land on real disk where the
        // test can list them.
        input.writeText("""{"jobs":[{"id":7,"kind":"folder","name":"Team","path":"${team.path}","files":[{"path":"top.txt","size":2}]}]}""")
        System.setProperty("console.input", input.path)
        AppHost.startConfiguredAgent("mc.test:8444")
        assertTrue(AppHost.idleUntil { unnamed.ComponentHolder.getInstance().store.isReady() })
        val activity = AppHost.launch()
        File(Environment.getExternalStorageDirectory(), "Photos").apply { mkdirs() }.resolve("beach.jpg").writeText("sand")
        // a device without a document picker: ACTION_GET_CONTENT finds no activity
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)

        FileScreens.tap(activity, "Team")
        // Waits until the folder listing shows top.txt, so the add menu is picked on the folder
        // screen.
        AppHost.screen(activity, "top.txt")
        FileScreens.menu(activity, SR.id.add)
        assertTrue(AppHost.screen(activity, "Choose file").contains("Photos"))
        FileScreens.tap(activity, "Photos")
        FileScreens.tap(activity, "beach.jpg")

        val copy = File(team, "beach.jpg")
        // The copy counts as done once its path shows up in the engine's notifiedPaths list; only
        // then is its content compared.
        assertTrue(AppHost.idleUntil { (AppHost.engine("notifiedPaths") as List<*>).contains(copy.path) })
        assertEquals("sand", copy.readText())
        // the added file rescans the folder, which stays on the agent's home
        assertTrue(AppHost.idleUntil { uSyncLib.getHistory().any { it.msg == "Scan requested (1)" } })

        // a new folder "site-b" is made in the folder; an empty name makes nothing
        for (name in listOf("site-b", "")) {
            FileScreens.menu(activity, R.id.create_folder)
            // Each round takes the newest dialog, which is the create-folder dialog opened in that
            // same round.
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            (FileScreens.find(dialog.window!!.decorView) { it is EditText }.single() as EditText).setText(name)
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            AppHost.idleUntil { true }
        }
        // The empty name made no entry, so the folder holds only the copied file and site-b.
        assertEquals(setOf("beach.jpg", "site-b"), team.list()!!.toSet())
        assertTrue(File(team, "site-b").isDirectory && File(team, "site-b").path in AppHost.engine("notifiedPaths") as List<*>)
        // No toast was shown for either name.
        assertNull(ShadowToast.getTextOfLatestToast())
        activity.back("top.txt")
        // Going back reaches the home list, which shows Team and not the "No transfers" empty
        // text.
        assertTrue(AppHost.screen(activity, "Team").let { "Team" in it && "No transfers" !in it })
    }
}
