package unnamed

import com.ralvovio.synccore.SyncEntry

/**
 * The entries of a search in one transfer node: start watches the node and searches, load
 * searches again, reset and release drop the results.
 */
abstract class SyncSession(id: QueryNode, params: SyncTreeConfig) :
    EntryCollection<QueryNode, SyncTreeConfig, SyncEntry>(id, params) {

    init {
        entries = arrayOf()
    }

    abstract fun onEntriesChanged(newEntries: Array<SyncEntry>)

    abstract fun startSearch()

    abstract fun watch()

    abstract fun clearEntries()

    override fun start() {
        watch()
        startSearch()
    }

    override fun load() = startSearch()

    override fun reset() = clearEntries()

    override fun release() = reset()

    /** Every entry must belong to the session's transfer. */
    override fun validate(entries: Array<SyncEntry>) = entries.forEach { require(it.transferId == id.peerId) }

    override fun onIdsChanged(usedIds: LongArray) = onEntriesChanged(entries)

    /** The core's new or changed (nodeChanged) and gone (entryChanged) entries: the node is listed again. */
    override fun refreshEntries(newEntries: Array<SyncEntry>) = onEntriesChanged(newEntries)

    override fun resetEntries(newEntries: Array<SyncEntry>) = onEntriesChanged(newEntries)
}
