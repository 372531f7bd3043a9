package unnamed

import com.ralvovio.synccore.SyncEntry

/**
 * Opens the entry collection of a folder listing and keeps it in TaskRegistry under its key. The
 * downloads folder lists local files; other transfers search the node in the core.
 */
class DataController {

    fun createSource(folderId: Long, path: String, params: SyncTreeConfig, query: String): SyncKey {
        val key: SyncKey = when {
            folderId != 456737464L -> QueryNode(folderId, path, query)
            query.isEmpty() -> SyncTaskId(path)
            else -> DFTreeSearchRequestId(path, query)
        }
        // A collection kept from an earlier visit is reused when it matches the params (a new sort
        // order needs a new one, which replaces it). Either way it (re)loads now.
        val collection = TaskRegistry.cache.get(key)?.takeIf { it.matches(params) } ?: when (key) {
            is QueryNode -> SyncEntryTask(key, params)
            is DFTreeSearchRequestId -> SyncEntryFilterTask(key, params as SortedTreeConfig)
            else -> SyncEntryLoader(key as SyncTaskId, params)
        }.also { TaskRegistry.cache.remove(key) }
        TaskRegistry.cache.getOrCreate(key, collection).start()
        return key
    }

    @Suppress("UNCHECKED_CAST")
    fun getCollection(source: SyncKey): EntryCollection<*, *, SyncEntry>? =
        TaskRegistry.cache.get(source) as EntryCollection<*, *, SyncEntry>?

    fun addListener(source: SyncKey, listener: ItemsListener<SyncEntry>) {
        getCollection(source)?.addListener(listener)
    }

    fun removeListener(source: SyncKey, listener: ItemsListener<SyncEntry>) {
        getCollection(source)?.removeListener(listener)
    }

    fun updateEntries(source: SyncKey, entries: Array<SyncEntry>) {
        getCollection(source)?.updateEntries(entries)
    }

    /** Releases the collection used last when no screen listens to it any more. */
    fun release() {
        TaskRegistry.cache.lastKey()?.let { TaskRegistry.cache.get(it) }?.takeIf { !it.hasListeners }?.release()
    }
}

object DataControllerHolder {
    @JvmField
    val controller = DataController()
}
