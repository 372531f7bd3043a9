/*
 * Checks model code of the sync core apart from the agent: the comparator of SyncTreeSorting, the
 * warning type each create factory picks, and how BaseTransfer.update takes over a fresh transfer.
 * With Config set to a plain Application, Robolectric does not run the manifest's application
 * class.
 */
package com.ralvovio.synccore

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SyncCoreModelTest {

    /**
     * Builds a SyncEntry whose id is the name's hash; only the name, size, file or folder kind and
     * local flag vary between entries.
     */
    private fun entry(name: String, size: Long, folder: Boolean, local: Boolean = false) =
        SyncEntry(name.hashCode(), 1L, name, "/$name", "/root/$name", size, 0L,
            if (folder) SyncEntry.FileType.FOLDER else SyncEntry.FileType.FILE, SyncEntry.EntryType.REGULAR,
            null, local, false, true, false, 0, false, false, false)

    /**
     * Two files and two folders, one folder name capitalised, so the tests show both folders-first
     * and how case affects order.
     */
    private val entries = listOf(entry("beta.txt", 30, false), entry("Zeta", 0, true),
        entry("alpha.txt", 500, false), entry("docs", 0, true))

    private fun sorted(criteria: SyncTreeSortingCriteria, descending: Boolean, localFirst: Boolean = false,
                       items: List<SyncEntry> = entries) =
        items.sortedWith(SyncTreeSorting(criteria, descending, localFirst).comparator).map { it.name }

    @Test
    fun sortingPutsFoldersFirstInBothDirections() {
        // Ascending puts docs before Zeta, so names compare ignoring case; descending reverses
        // both groups, yet folders stay first.
        assertEquals(listOf("docs", "Zeta", "alpha.txt", "beta.txt"), sorted(SyncTreeSortingCriteria.FILE_NAME, false))
        assertEquals(listOf("Zeta", "docs", "beta.txt", "alpha.txt"), sorted(SyncTreeSortingCriteria.FILE_NAME, true))
    }

    @Test
    fun sortingBySizeAndLocalFirst() {
        // Both folders have size 0 and keep the order Zeta, docs in both directions, while the
        // files order by size: beta (30) before alpha (500) ascending, reversed descending.
        assertEquals(listOf("Zeta", "docs", "beta.txt", "alpha.txt"), sorted(SyncTreeSortingCriteria.FILE_SIZE, false))
        assertEquals(listOf("Zeta", "docs", "alpha.txt", "beta.txt"), sorted(SyncTreeSortingCriteria.FILE_SIZE, true))
        // With localFirst, the local b comes before a, although a sorts first by name.
        val mixed = listOf(entry("a", 1, false), entry("b", 2, false, local = true))
        assertEquals(listOf("b", "a"), sorted(SyncTreeSortingCriteria.FILE_NAME, false, localFirst = true, items = mixed))
    }

    @Test
    fun transferWarningTypesFollowTheCoreCodes() {
        // The first argument becomes the identifier, 7 as 7L; a files warning is LOCKED_FILES,
        // while a tree warning is INVALIDATED_FILES.
        val files = TransferWarningFiles.create(7, 2, 100L, 3L, "report.doc")
        assertEquals(TransferWarning.WarningType.LOCKED_FILES, files.warningType)
        assertEquals(BaseTransferError.Type.WARNING, files.type)
        assertEquals(7L, files.identifier)
        val tree = TransferWarningTree.create(8, 9, 100L, 1L, "photos")
        assertEquals(TransferWarning.WarningType.INVALIDATED_FILES, tree.warningType)
    }

    @Test
    fun transferUpdateCopiesTheCoreFieldsAndKeepsSelection() {
        val shown = BaseTransfer().apply { isSelected = true }
        val fresh = BaseTransfer.create(5, 0, TransferStatus.SYNCING.ordinal, TransferSize(), TransferStats(), 0, 0,
            false, false, "Photos", 0, 0, 1, false, 2, 1, 1, 0, 0, BaseTransfer().fcInfo, "/w", true, 0, null)
        // update returns true for a BaseTransfer and copies its fields, so the two are then equal,
        // while the shown one keeps its selection; for any other object it returns false.
        assertTrue(shown.update(fresh))
        assertEquals("Photos", shown.uiName)
        assertEquals(TransferStatus.SYNCING, shown.status)
        assertTrue(shown.isSelected)
        assertEquals(fresh, shown)
        assertFalse(shown.update("not a transfer"))
    }
}
