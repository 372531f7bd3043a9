/*
 * Queues sync library operations on the core worker, each as a work block paired with a completion
 * callback. Simple operations reschedule core worker jobs when done, adding files creates a
 * transfer and shares its master link, and node syncing posts an event with its folder and path.
 */
@file:JvmName("SyncJobs")

package unnamed

import com.ralvovio.synccore.CoreWorker
import com.ralvovio.synccore.SyncWorker
import com.ralvovio.synccore.uSyncLib

private fun TransferRepository.runJob(job : () -> Unit)
{
    CoreWorker.addJob(
        { job() }, {
            scheduleJobs(CoreWorker)
        }
    )
}

fun TransferRepository.forceScanFolder(folderId: Long)
{
    runJob { uSyncLib.forceScanFolder(folderId) }
}


fun TransferRepository.removeExpired()
{
    runJob { uSyncLib.removeExpiredTransfers() }
}

fun TransferRepository.removeTransfer(transferId: Long)
{
    runJob { uSyncLib.removeTransfer(transferId) }
}

fun TransferRepository.addJob(files : List<StorageFile>)
{
    CoreWorker.addJob(
        {
            // Both arrays are filled by index, so names and paths stay aligned per file.
            val paths = Array<String?>(files.size) { files[it].path }
            val names = Array<String?>(files.size) { files[it].name }

            // Create the transfer and start the sync worker
            // uSyncLib.addJob takes (links, paths)
            val transferId = uSyncLib.addJob(names, paths)
            scheduleJobs(SyncWorker)

            EventDispatcher.getInstance().dispatch(60, transferId)

            // The pair's first value, the master link, reaches the completion callback, which
            // shares it when not null.
            uSyncLib.getMasterJobLink(transferId) to transferId
        },
        { args ->
            // Share the job link once the job is added
            val link = args.first
            if (link != null) {
                IntentHelper.shareText(link, "", "")
            }
        }
    )
}

fun TransferRepository.syncNodes(folderId: Long, nodePath: String)
{
    CoreWorker.addJob(
        { uSyncLib.syncNodes(folderId, nodePath) },
        { EventDispatcher.getInstance().dispatch(33, folderId, nodePath) }
    )
}
