/*
 * Robolectric tests for the file chooser pieces. A list source is fed one Flowable emission of a
 * folder's contents and exposes the entries as items. Folder-choosing rows are enabled only for
 * directories. A root row shows a storage location's title and path. Each test takes the
 * application from RuntimeEnvironment and creates its files in a JUnit temporary folder.
 */
package unnamed

import android.app.Application
import android.os.Looper
import com.ralvovio.connect.agent.RootListItem
import com.ralvovio.syncbase.FileListItem
import io.reactivex.Flowable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FileChooserTest {
    /**
     * JUnit reads rules through a public getter, so the annotation targets the getter of this
     * Kotlin property.
     */
    @get:Rule val tmp = TemporaryFolder()

    /**
     * A getter rather than a stored value, so each access returns the application Robolectric set
     * up for the running test.
     */
    private val context get() = RuntimeEnvironment.getApplication()

    @Test
    fun fileListSourceShowsTheFolderItIsGiven() {
        val root = tmp.newFolder("root")
        File(root, "Music").mkdirs()
        File(root, "notes.txt").writeText("x")
        // One folder and one plain file, so the source should end up with exactly two entries.
        val files = StorageFile.fromFile(root).listFiles().toList()
        val source = FileListSource(Flowable.just(files)) { FileListItem(it, FileListFragment.SelectionMode.CHOOSE_FOLDER) }
        // Loading is switched on before the main looper is idled; the count below is read only
        // after the queued main-thread work has run.
        source.loading = true
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, source.itemCount)
        // Compared as a set because the test does not fix the order in which the source returns
        // the two entries.
        assertEquals(setOf("Music", "notes.txt"), (0..1).map { source.abstractGetItem(it)!!.name }.toSet())
        source.loading = false
    }

    @Test
    fun chooseFolderRowsEnableOnlyFolders() {
        val root = tmp.newFolder("root")
        // Initialised before the row is built; the row is constructed and bound only after this
        // call.
        RSyncUtils.initialize(context)
        val item = FileListItem(context, FileListFragment.SelectionMode.CHOOSE_FOLDER)
        // A plain file bound in CHOOSE_FOLDER mode leaves the row disabled. Rebinding the same row
        // to the folder enables it and sets the description text.
        item.bind(StorageFile.fromFile(File(root, "x").apply { writeText("x") }))
        assertFalse(item.isEnabled)
        item.bind(StorageFile.fromFile(root))
        assertTrue(item.isEnabled)
        assertEquals("Directory", item.descriptionView.text.toString())
    }

    @Test
    fun rootRowShowsTitleAndPath() {
        val row = RootListItem(context)
        row.bind(StorageLocation("Device storage", "/storage/emulated/0"))
        assertEquals("Device storage", row.titleView.text.toString())
        assertEquals("/storage/emulated/0", row.descriptionView.text.toString())
    }
}
