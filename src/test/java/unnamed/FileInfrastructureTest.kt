/*
 * Tests for the sync-entry layer. They cover the word filters and the highlight data they write
 * into each entry, and the listener calls a loader makes on replace and update. They also cover a
 * size-limited request cache keyed by request ids, the shared TaskRegistry lookup, and file-type
 * and icon lookup by file name. Entries come from one helper that varies only the id and name.
 */
package unnamed

import android.app.Application
import com.ralvovio.synccore.SyncEntry
import com.ralvovio.synccore.SyncTreeSorting
import com.ralvovio.synccore.SyncTreeSortingCriteria
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FileInfrastructureTest {

    /**
     * Builds an entry whose two name fields both hold name and whose path is /x/name. All other
     * fields are fixed, so tests differ only in id and name.
     */
    private fun entry(id: Int, name: String) = SyncEntry(id, 1L, name, name, "/x/$name", 0L, 0L,
        SyncEntry.FileType.FILE, SyncEntry.EntryType.REGULAR, null, false, false, true, false, 0, false, false, false)

    /**
     * A SyncEntryLoader for the task id of node, sorted by file name.
     */
    private class Loader(node: String) : SyncEntryLoader(SyncTaskId(node),
        SortedTreeConfig(SyncTreeSorting(SyncTreeSortingCriteria.FILE_NAME, false, false)))

    @Test
    fun filtersHighlightEveryWord() {
        val item = entry(1, "Holiday Photos 2024.zip")
        // "Holiday Photos 2024.zip": "photos" matches at 8 and ends at 14, and "holi" matches at 0
        // and ends at 4. highlightData stores start/end pairs in query-word order, giving 8, 14,
        // 0, 4.
        assertTrue(EntryFilter("photos holi").matches(item))
        assertEquals(2, item.highlightRegionsSize)
        assertEquals(listOf(8, 14, 0, 4), item.highlightData!!.toList())
        assertEquals(0, item.pos)
        // Written as 23 - 10: the name has 23 characters and the two matches cover 6 + 4 of them.
        assertEquals(23 - 10, item.sim)
        // A single unmatched word, here 2023, makes the whole filter fail.
        assertFalse(EntryFilter("photos 2023").matches(entry(2, "Holiday Photos 2024.zip")))
        // The legacy filter takes the query as one phrase. "photos holi" is not in the name, while
        // "PHOTOS 2024" matches regardless of case. It yields one region, from 8 to 8 + 11 = 19.
        assertFalse(LegacyEntryFilter("photos holi").matches(entry(3, "Holiday Photos 2024.zip")))
        val legacy = entry(4, "Holiday Photos 2024.zip")
        assertTrue(LegacyEntryFilter("PHOTOS 2024").matches(legacy))
        assertEquals(listOf(8, 19), legacy.highlightData!!.toList())
    }

    @Test
    fun replaceTellsChangedAndUpdateTellsUpdated() {
        val loader = Loader("a")
        val calls = mutableListOf<String>()
        loader.addListener(object : ItemsListener<SyncEntry> {
            override fun onLoadingChanged(loading: Boolean) { calls += "loading $loading" }
            override fun onEntriesChanged(entries: Array<SyncEntry>) { calls += "changed ${entries.size}" }
            override fun onEntriesUpdated(entries: Array<SyncEntry>) { calls += "updated ${entries.size}" }
        })
        // replaceEntries reports the whole new array as changed. updateEntries reports only the
        // batch it was given, and the entry with id 1 at index 0 now carries name "c". No loading
        // call appears in the recorded list.
        loader.replaceEntries(arrayOf(entry(1, "a"), entry(2, "b")))
        loader.updateEntries(arrayOf(entry(1, "c")))
        assertEquals(listOf("changed 2", "updated 1"), calls)
        assertEquals("c", loader.entries[0].name)
        assertTrue(loader.hasListeners)
    }

    @Test
    fun registryKeepsCollectionsByKeyAndEvictsUnlistenedOnes() {
        // Capacity 2.
        val cache = RequestCache<SearchRequestId, EntryCollection<*, *, *>>(2)
        val first = Loader("one").also { it.replaceEntries(arrayOf(entry(1, "a"), entry(2, "b"))) }
        assertSame(first, cache.getOrCreate(SyncTaskId("one"), first))
        // The key is equal to the first one, so the stored loader is returned and the new Loader
        // is not kept.
        assertSame(first, cache.getOrCreate(SyncTaskId("one"), Loader("one")))
        val second = Loader("two").also { it.replaceEntries(arrayOf(entry(3, "c"))) }
        cache.getOrCreate(DFTreeSearchRequestId("two", "q"), second)
        // After a second key is added, the first collection, which has no listeners, is no longer
        // in the cache.
        assertNull(cache.get(SyncTaskId("one")))
        assertSame(second, cache.get(DFTreeSearchRequestId("two", "q")))
        // Same node, different query: a different key, so nothing is found.
        assertNull(cache.get(DFTreeSearchRequestId("two", "other")))

        // TaskRegistry holds one shared cache. What is put in here is found under defaultKey by
        // class, and a lookup with a class the value is not gives null.
        TaskRegistry.cache.getOrCreate(SyncTaskId("three"), second)
        assertSame(second, TaskRegistry.find(TaskRegistry.defaultKey(), SyncEntryLoader::class))
        assertNull(TaskRegistry.find(SyncTaskId("three"), SyncSession::class))
    }

    @Test
    fun fileTypesAndIcons() {
        // The type comes from the extension; the directory part of the path does not change it.
        assertEquals(FileType.Archive, FileType.fromFileName("dir/a.7z"))
        assertEquals(FileType.Code, FileType.fromFileName("build.gradle"))
        assertEquals(FileType.Unknown, FileType.fromFileName("noext"))
        // A name without an extension gets the same icon as the Unknown type.
        assertEquals(FileIcons.getIconForType(FileType.Unknown), FileIcons.getIconForName("noext"))
    }
}
