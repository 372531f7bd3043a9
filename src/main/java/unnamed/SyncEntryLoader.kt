package unnamed

import android.os.Handler
import android.os.Looper

import com.ralvovio.synccore.CoreWorker
import com.ralvovio.synccore.SyncEntry
import com.ralvovio.synccore.SyncTreeComparator
import com.ralvovio.synccore.uSyncLib

open class SyncEntryLoader(id: SyncTaskId, params: SyncTaskParams) :
    EntryCollection<SyncTaskId, SyncTaskParams, SyncEntry>(id, params) {

    private var started = false
    /**
     * Only the first load shows a loading state; later reloads refresh without it.
     */
    private var firstLoad = true

    init {
        entries = arrayOf()
    }

    private val handler = Handler(Looper.getMainLooper())
    /**
     * This checks `started` again, so a run that fires after stop() does nothing.
     */
    private var reloadTask: () -> Unit = { if (started) reload() }

    override fun release() {
        stop()
    }

    override fun reload() {
        setLoading(firstLoad)
        // The previous entries are republished at once, so listeners keep the old results while
        // the worker runs.
        if (entries.isNotEmpty()) {
            RequestRegistry.find(id, SyncEntryLoader::class)?.publish(entries)
        }
        CoreWorker.addJob({
            val downloadsDir = StorageFile.create(SyncAppHolder.appContext, DownloadPaths.getDefaultDownloadsDirectory())
            val nodeDir = StorageFile.create(SyncAppHolder.appContext, downloadsDir, id.node)
            // listFiles may return null, for example when the directory is missing. That is
            // treated as no files.
            val children = nodeDir.listFiles()
            // Files still carrying the "!sync" extension are incomplete downloads
            val split = if (children != null) {
                val completed = ArrayList<StorageFile>()
                val incomplete = ArrayList<StorageFile>()
                for (child in children) {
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
            // The native lookup is skipped when there are no incomplete files.
            val incompleted: Array<SyncEntry> = if (split.second.isNotEmpty()) {
                uSyncLib.getEntriesForIncompletedDownloads(split.second.map { it.path }.toTypedArray())
            } else {
                arrayOf()
            }
            val defaultComparator: SyncTreeComparator = params.sorting.comparator
            // Search results are ordered by similarity, then by position
            val comparator: Comparator<SyncEntry> = if (id is SearchTaskId) {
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
            // Completed files are wrapped relative to the downloads directory and incomplete
            // entries are appended. The sort below decides the final order.
            val allEntries: List<SyncEntry> =
                split.first.map<StorageFile, SyncEntry> { DownloadedFileEntry(it, downloadsDir) } + incompleted
            // Entries that are still syncing come first
            filterEntries(allEntries).sortedWith(Comparator { entry, other ->
                if (entry.isSync && !other.isSync) {
                    -1
                } else if (!entry.isSync && other.isSync) {
                    1
                } else {
                    comparator.compare(entry, other)
                }
            }).toTypedArray()
        }, { result: Array<SyncEntry> ->
            RequestRegistry.find(id, SyncEntryLoader::class)?.publish(result)
            setLoading(false)
            firstLoad = false
            // While started, each finished reload schedules the next one a second later. The
            // pending post is removed first, so one stays queued.
            if (started) {
                UiUtils.runOnMainThread {
                    handler.removeCallbacks(reloadTask)
                    handler.postDelayed(reloadTask, 1000L)
                }
            }
        })
    }

    override fun stop() {
        started = false
        handler.removeCallbacks(reloadTask)
    }

    override fun start() {
        // The first reload runs after one second, not immediately.
        started = true
        handler.removeCallbacks(reloadTask)
        Logger.d("sdfg", "postDelayed1")
        handler.postDelayed(reloadTask, 1000L)
    }

    /**
     * Subclasses may drop entries before sorting. By default all entries are kept.
     */
    open fun filterEntries(entries: List<SyncEntry>): List<SyncEntry> {
        return entries
    }

    override fun onEntriesUpdated(entries: Array<SyncEntry>) {
    }

    /**
     * Params are never changed in place.
     */
    override fun <P : RequestParams> updateParams(newParams: P): Boolean {
        return false
    }

    override fun onEntriesDeleted(ids: LongArray) {
    }
}
