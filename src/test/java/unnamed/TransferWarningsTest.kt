/*
 * Tests for transfer warnings read from a console file written before each test and removed after
 * it. One test asks the core for a job's errors and warnings. It lists a warning's files and tree
 * levels by type ordinal, then ignores warnings by type and then all of them. The other binds
 * warning rows and searches a warning's files.
 */
package unnamed

import android.app.Application
import org.robolectric.RuntimeEnvironment
import com.ralvovio.syncbase.TransferWarningFilesListItem
import com.ralvovio.syncbase.TransferWarningListItem
import com.ralvovio.synccore.TransferError
import com.ralvovio.synccore.TransferWarning
import com.ralvovio.synccore.TransferWarningFiles
import com.ralvovio.synccore.TransferWarningTree
import com.ralvovio.synccore.uSyncLib
import io.reactivex.Flowable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TransferWarningsTest {
    private lateinit var input: File

    @Before
    fun writeConsole() {
        input = File.createTempFile("console", ".json")
        // Ids that differ from the type ordinals: the natives are asked by type.
        input.writeText("""{"jobs": [{"id": 7, "kind": "folder", "name": "Docs", "path": "/docs",
            "errors": [{"id": 1, "message": "Disk full", "scope": "DISK"}],
            "warnings": [{"type": "LOCKED_FILES", "id": 40, "files": ["a.txt", "b.txt", "c.txt"]},
                         {"type": "NO_SOURCE", "id": 41, "tree": ["dir/x.txt", "dir/sub/y.txt", "z.txt"]}]}]}""")
        // The tests read the console through this property; it is cleared after each test.
        System.setProperty("console.input", input.path)
    }

    @After
    fun removeConsole() {
        System.clearProperty("console.input")
        input.delete()
    }

    @Test
    fun warningScreensAskByTypeAndIgnoreByType() {
        // Job 7 returns its error first, then its two warnings in file order.
        val errors = uSyncLib.getTransferErrors(7)
        assertTrue(errors[0] is TransferError)
        val files = errors[1] as TransferWarningFiles
        val tree = errors[2] as TransferWarningTree
        // The id comes from the JSON, not from the type.
        assertEquals(40, files.id)

        // Calls below pass this ordinal, not the warning id.
        val type = files.warningType.ordinal
        assertEquals(listOf("a.txt", "b.txt", "c.txt"), uSyncLib.getTransferWarningFilesInfo(7, type).toList())
        // The root level lists "dir" as a folder and "z.txt" as a file, with dir first.
        assertEquals(listOf("dir" to true, "z.txt" to false),
            uSyncLib.getTransferWarningTreeInfo(7, tree.warningType.ordinal, "/").map { it.name to it.isFolder })
        assertEquals(listOf("x.txt" to false, "sub" to true),
            uSyncLib.getTransferWarningTreeInfo(7, tree.warningType.ordinal, listOf("/", "dir").joinToString("/")).map { it.name to it.isFolder })

        // Only the LOCKED_FILES warning goes, leaving NO_SOURCE.
        uSyncLib.ignoreTransferWarning(7, type)
        assertEquals(listOf(TransferWarning.WarningType.NO_SOURCE),
            uSyncLib.getTransferErrors(7).filterIsInstance<TransferWarning>().map { it.warningType })
        uSyncLib.ignoreAllTransferWarning(7)
        // After all warnings are ignored, only the error remains.
        assertEquals(1, uSyncLib.getTransferErrors(7).size)
    }

    @Test
    fun rowsShowWarningsAndHighlightedFiles() {
        val context = RuntimeEnvironment.getApplication()
        val row = TransferWarningListItem(context)
        row.bind(uSyncLib.getTransferErrors(7)[1])
        // The first file is named and the other 3 - 1 = 2 are counted.
        assertEquals("a.txt and 2 more files are locked", row.titleView.text.toString())

        // Query "b.t" emitted once; blockingFirst takes the first filtered list.
        val found = Flowable.just(uSyncLib.getTransferWarningFilesInfo(7, TransferWarning.WarningType.LOCKED_FILES.ordinal).map { TransferWarningFile(it) })
            .searchWithQuerySource(Flowable.just("b.t")).blockingFirst()
        assertEquals(listOf("b.txt"), found.map { it.string })
        val fileRow = TransferWarningFilesListItem(context)
        fileRow.bind(found[0])
        assertEquals("b.txt", fileRow.titleView.text.toString())
    }
}
