/*
 * Receives events from the sync core: configuration loading, entry and node changes, device
 * connections, file and folder changes, transfers, feedback status and shutdown. Some path and
 * device parameters are nullable, so implementations must handle null.
 */
package com.ralvovio.synccore

interface ServiceCallbacks {
    fun configLoaded()
    fun entryChanged(entries : Array<SyncEntry>)
    fun nodeChanged(entries : Array<SyncEntry>)
    fun deviceConnected(deviceID : String?)
    fun fileDeleted(path : String?)
    fun fileDownloaded(path : String?)
    fun syncFolderSSModeChanged(folderID: Long)
    fun localFileAdded(path: String, ts: Long)
    fun shutdownComplete(code: Int)
    fun onManagedClientStateChanged(state: Int, message: String)
    fun feedbackStatusChanged(status: Int, errorCode: Int)
    fun branchMoved(entryId: Long, from: SyncEntry, Entry: SyncEntry)
    fun transferFileControllerLoaded(transferId: Long)
    fun transferRemoved(transferId: Long, isFolder: Boolean)
    fun folderPathChanged(folderID: Long)
}
