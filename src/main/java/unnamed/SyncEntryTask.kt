package unnamed

import com.ralvovio.synccore.CoreWorker
import com.ralvovio.synccore.SyncEntry
import com.ralvovio.synccore.uSyncLib

class SyncEntryTask(override val id: QueryNode, params: TaskParams) :
    SyncSession(id, params) {

    override fun onEntriesChanged(newEntries: Array<SyncEntry>) = startSearch()

    override fun startSearch() {
        isEnabled = true
        // Entries already held are pushed to the registered session before the background search
        // starts.
        if (entries.isNotEmpty()) {
            TaskRegistry.find(id, SyncSession::class)?.replaceEntries(entries)
        }
        // The first lambda runs as a job. The second gets its result, and isEnabled stays true
        // until then.
        CoreWorker.addJob({
            uSyncLib.searchForEntries(id.runId, id.node, params.searchRequest, id.type, true).also {
                validate(it)
            }
        }, {
            TaskRegistry.find(id, SyncSession::class)?.replaceEntries(it)
            isEnabled = false
        })
    }

    override fun watch() {
        CoreWorker.addJob({
            uSyncLib.watchNode(id.runId, id.node, true)
        })
    }

    override fun clearEntries() = synchronized(entries) {
        entries = arrayOf()
    }

    /**
     * This task never matches any params.
     */
    override fun <P : SyncParams> matches(newParams: P) = false
}
