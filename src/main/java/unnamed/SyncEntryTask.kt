/*
 * Searches a node's entries through a CoreWorker job and hands them to the SyncSession registered
 * under id: held entries go first, then the validated results sorted by the params' comparator.
 * enabled stays true from the start of a search until results are handed over.
 */
package unnamed

import com.ralvovio.synccore.CoreWorker
import com.ralvovio.synccore.SyncEntry
import com.ralvovio.synccore.uSyncLib

class SyncEntryTask(override val id: QueryNode, params: SyncTreeConfig) :
    SyncSession(id, params) {

    override fun onEntriesChanged(newEntries: Array<SyncEntry>) = startSearch()

    override fun startSearch() {
        enabled = true
        // With nothing held, the registered session keeps its current entries until results
        // arrive.
        if (entries.isNotEmpty()) {
            TaskRegistry.find(id, SyncSession::class)?.replaceEntries(entries)
        }
        CoreWorker.addJob({
            uSyncLib.searchForEntries(id.peerId, id.node, params.zeroDepth, id.query, true).also {
                validate(it)
                // The native is not given the order: the results take the params' sorting here.
                it.sortWith(params.sorting.comparator)
            }
        }, {
            TaskRegistry.find(id, SyncSession::class)?.replaceEntries(it)
            enabled = false
        })
    }

    override fun watch() {
        CoreWorker.addJob({
            uSyncLib.watchNode(id.peerId, id.node, true)
        })
    }

    override fun clearEntries() = synchronized(entries) {
        entries = arrayOf()
    }

    override fun <P : SyncParams> matches(newParams: P) = false
}
