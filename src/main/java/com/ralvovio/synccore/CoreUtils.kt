/*
 * Gives the rest of the app one entry point to the sync core in uSyncLib. Getters and some plain
 * calls run at once on the caller's thread. Setters and some calls go through CoreWorker.addJob,
 * so they return before the core call runs on the worker's pool threads. Reads are not queued, so
 * reading listeningPort or useUPnP right after assigning it can still return the previous value.
 */
package com.ralvovio.synccore

object CoreUtils {
    fun enableDebugLogs(isEnable: Boolean) {
        CoreWorker.addJob ({ uSyncLib.enableDebugLogs(isEnable) })
    }

    fun setTestLock(locked: Boolean) {
        uSyncLib.setTestLock(locked)
    }

    fun crashMe() {
        uSyncLib.crashMe()
    }

    fun writeToCoreLog(msg: String) {
        uSyncLib.log(msg)
    }

    fun getReadOnlySecret(secret: String): String {
        return uSyncLib.getReadOnlySecret(secret)
    }

    fun setDefaultDownloadDirectory(path: String) {
        CoreWorker.addJob ({ uSyncLib.setDefaultDownloadDirectory(path) })
    }

    fun getCoreDeviceId(): String {
        return uSyncLib.getCoreDeviceId()
    }

    fun getLicenseTypeStr(): String {
        return uSyncLib.getLicenceTypeStr()
    }

    fun sendEmail(email: String) {
        CoreWorker.addJob ({ uSyncLib.sendEmail(email) })
    }

    fun setFirstRun() {
        uSyncLib.setFirstRun()
    }

    fun sendRegIdToServer(regId: String) {
        CoreWorker.addJob ({ uSyncLib.sendRegIdToServer(regId) })
    }

    var listeningPort: Int
        get() = uSyncLib.getListeningPort()
        set(port) = CoreWorker.addJob ({ uSyncLib.setListeningPort(port) })

    var useUPnP: Boolean
        get() = uSyncLib.getUseUPnP()
        set(value) = CoreWorker.addJob ({ uSyncLib.setUseUPnP(value) })

    fun forceNotifyFilesChange(file: String) {
        forceNotifyFilesChange(arrayOf(file))
    }

    fun forceNotifyFilesChange(files: Array<String>) {
        CoreWorker.addJob ({ uSyncLib.forceNotifyFilesChange(files)})
    }

    /**
     * toTypedArray runs inside the job, so the list's contents are read when the job runs, not
     * when this method is called.
     */
    fun forceNotifyFilesChange(files: List<String>) {
        CoreWorker.addJob ({ uSyncLib.forceNotifyFilesChange(files.toTypedArray())})
    }

    val isFirstRun: Boolean
        get() = uSyncLib.isFirstRun()

    val isRestartPending: Boolean
        get() = uSyncLib.isRestartPending()
}
