/*
 * Polls the downloads folder for one node and publishes its files as sync entries. start schedules
 * a load after one second. Each finished load replaces the entries of the loader registered for
 * the same id in TaskRegistry and, while started is still true, schedules the next load one second
 * later. reset and release end this loop. Incomplete downloads are turned into entries by
 * uSyncLib, and all entries are sorted with syncing entries first.
 */
package unnamed

import android.os.Handler
import android.os.Looper

import com.ralvovio.synccore.CoreWorker
import com.ralvovio.synccore.SyncEntry
import com.ralvovio.synccore.SyncTreeComparator
import com.ralvovio.synccore.uSyncLib

open class SyncEntryLoader(id: SyncTaskId, params: SyncTreeConfig) :
    EntryCollection<SyncTaskId, SyncTreeConfig, SyncEntry>(id, params) {

    /**
     * Gates the polling loop: reloadTask and the completion callback both check it before loading
     * or rescheduling again.
     */
    private var started = false
    /**
     * True only until the first load completes, so enabled is set to true just for that first
     * load.
     */
    private var firstLoad = true

    init {
        entries = arrayOf()
    }

    private val handler = Handler(Looper.getMainLooper())
    private var reloadTask: () -> Unit = { if (started) load() }
    /**
     * Routing through reloadTask means started is read when the delay expires, not when the
     * runnable is posted.
     */
    private val reloadRunnable = Runnable { reloadTask() }

    override fun release() {
        reset()
    }

    override fun load() {
        enabled = firstLoad
        // Republishes the current entries to the registered loader before the new listing is
        // ready.
        if (entries.isNotEmpty()) {
            TaskRegistry.find(id, SyncEntryLoader::class)?.replaceEntries(entries)
        }
        CoreWorker.addJob({
            val downloadsDir = StorageFile.fromPath(SyncAppHolder.appContext, StoragePaths.getDownloadsDirectory())
            val nodeDir = StorageFile.resolveChild(SyncAppHolder.appContext, downloadsDir, id.node)
            // A null listing (for example, a missing folder) yields two empty lists, so the load
            // produces no entries.
            val children = nodeDir.listFiles()
            // Files still carrying the "!sync" extension are incomplete downloads
            val split = if (children != null) {
                val completed = ArrayList<StorageFile>()
                val incomplete = ArrayList<StorageFile>()
                for (child in children) {
                    // Files whose extension is "!sync" go to the incomplete list and every other
                    // file to the completed list.
                    if ("!sync" != LogUtils.getExtension(child.name)) {
                        completed.add(child)
                    } else {
                        incomplete.add(child)
                    }
                }
                Pair2<List<StorageFile>, List<StorageFile>>(completed, incomplete)
            } else {
                Pair2<List<StorageFile>, List<StorageFile>>(emptyList(), emptyList())
            }
            val incompleted: Array<SyncEntry> = if (split.second.isNotEmpty()) {
                uSyncLib.getEntriesForIncompletedDownloads(split.second.map { it.path }.toTypedArray())
            } else {
                arrayOf()
            }
            val defaultComparator: SyncTreeComparator = params.sorting.comparator
            // Search results are ordered by similarity, then by position
            val comparator: Comparator<SyncEntry> = if (id is DFTreeSearchRequestId) {
                // Example: sim 3 against sim 5 gives -2, so the lower sim sorts first; equal sims
                // fall back to pos, then to the tree's sorting.
                Comparator { entry, other ->
                    if (entry.sim != other.sim) {
                        entry.sim - other.sim
                    } else if (entry.pos != other.pos) {
                        entry.pos - other.pos
                    } else {
                        defaultComparator.compare(entry, other)
                    }
                }
            } else {
                defaultComparator
            }
            // Completed files are wrapped as LocalFileEntry relative to the downloads folder, and
            // the entries for incomplete downloads are appended after them.
            val allEntries: List<SyncEntry> =
                split.first.map<StorageFile, SyncEntry> { LocalFileEntry(it, downloadsDir) } + incompleted
            // Entries that are still syncing come first
            filterEntries(allEntries).sortedWith(Comparator { entry, other ->
                if (entry.isSync && !other.isSync) {
                    -1
                } else if (!entry.isSync && other.isSync) {
                    // Example: a syncing entry named "b" sorts before a non-syncing entry named
                    // "a"; only entries with the same isSync value reach the comparator.
                    1
                } else {
                    comparator.compare(entry, other)
                }
            }).toTypedArray()
        }, { result: Array<SyncEntry> ->
            TaskRegistry.find(id, SyncEntryLoader::class)?.replaceEntries(result)
            enabled = false
            // Cleared after the first load, so every later poll leaves enabled false.
            firstLoad = false
            if (started) {
                IntentHelper.postToMainThread {
                    // Removing before posting keeps at most one pending reload, even if start was
                    // also called.
                    handler.removeCallbacks(reloadRunnable)
                    handler.postDelayed(reloadRunnable, 1000L)
                }
            }
        })
    }

    /**
     * Stops the polling loop; a load already in progress still publishes its result but does not
     * reschedule.
     */
    override fun reset() {
        started = false
        handler.removeCallbacks(reloadRunnable)
    }

    override fun start() {
        started = true
        // Clears any earlier pending reload so repeated start calls do not stack up timers.
        handler.removeCallbacks(reloadRunnable)
        Logger.d("sdfg", "postDelayed1")
        handler.postDelayed(reloadRunnable, 1000L)
    }

    /**
     * Subclasses can narrow the listing; the entries it returns are then sorted.
     */
    open fun filterEntries(entries: List<SyncEntry>): List<SyncEntry> {
        return entries
    }

    override fun refreshEntries(newEntries: Array<SyncEntry>) {
    }

    /**
     * Never matches any params.
     */
    override fun <P : SyncParams> matches(params: P): Boolean {
        return false
    }

    override fun onIdsChanged(usedIds: LongArray) {
    }

    /**
     * Downloads come from any transfer, so there is nothing to check.
     */
    override fun validate(entries: Array<SyncEntry>) {
    }
}
