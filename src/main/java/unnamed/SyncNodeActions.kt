/*
 * Extension functions on SyncFolderRepository that queue sync-library calls on CoreWorker. Calls
 * given one lambda run with no result callback; fetchNodeInfo and fetchTransferEntry pass the
 * result to a second lambda that dispatches it through EventDispatcher along with the folder id
 * and node.
 */
package unnamed

import com.ralvovio.synccore.CoreWorker
import com.ralvovio.synccore.NodeInfo
import com.ralvovio.synccore.SyncEntry
import com.ralvovio.synccore.SyncFolder
import com.ralvovio.synccore.SyncWorker
import com.ralvovio.synccore.uSyncLib

fun SyncFolderRepository.clearNodes(folderId: Long, node: String) {
    CoreWorker.addJob({
        uSyncLib.clearNodes(folderId, node)
    })
}

fun SyncFolderRepository.fetchNodeInfo(folderId: Long, node: String) {
    CoreWorker.addJob({
        uSyncLib.getNodeInfo(folderId, node)
    }, { nodeInfo: NodeInfo ->
        EventDispatcher.getInstance().dispatch(39, nodeInfo, folderId, node)
    })
}

fun SyncFolderRepository.fetchTransferEntry(folderId: Long, node: String) {
    CoreWorker.addJob({
        // The entry may be null, and a null result is dispatched as it is.
        uSyncLib.getTransferEntryByName(folderId, node)
    }, { syncEntry: SyncEntry? ->
        EventDispatcher.getInstance().dispatch(82, folderId, node, syncEntry)
    })
}

fun SyncFolderRepository.moveBranch(syncFolder: SyncFolder, from: String, to: String) {
    CoreWorker.addJob({
        uSyncLib.moveBranch(syncFolder.id, from, to)
    })
}

fun SyncFolderRepository.setSubfolderSelective(folderId: Long, node: String, selective: Boolean) {
    CoreWorker.addJob({
        uSyncLib.setSubfolderSelective(folderId, node, selective)
    })
}

fun SyncFolderRepository.resetSyncWorker() {
    // The registry's worker is set before scheduleJobs runs with the same SyncWorker.
    ObserverRegistry.getInstance().worker = SyncWorker
    scheduleJobs(SyncWorker)
}
