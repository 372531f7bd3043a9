/*
 * Queues the uSyncLib cancel-download and remove-node calls as CoreWorker jobs instead of calling
 * them directly.
 */
package unnamed

import com.ralvovio.synccore.CoreWorker
import com.ralvovio.synccore.uSyncLib

fun TaskRegistry.cancelDownload(jobId: Long, node: String, flag: Boolean) {
    CoreWorker.addJob({
        uSyncLib.cancelFileDownload(jobId, node, flag)
    })
}

fun TaskRegistry.removeNode(jobId: Long, node: String) {
    CoreWorker.addJob({
        uSyncLib.removeNode(jobId, node)
    })
}
