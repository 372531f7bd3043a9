/*
 * Implements service callbacks where only three notifications act. configLoaded runs the given
 * callback, and managed client state changes record their message. shutdownComplete passes its
 * status and the last recorded message to the optional callback. Every other notification is
 * ignored.
 */
package unnamed

import com.ralvovio.synccore.ServiceCallbacks
import com.ralvovio.synccore.SyncEntry

class SyncCallbacks(
    var callback: ((Int, String?) -> Unit)?,
    private val configLoadedCallback: () -> Unit
) : ServiceCallbacks {
    /**
     * Null until a managed client state change arrives; afterwards it holds the latest message.
     */
    private var lastMessage: String? = null

    override fun nodeChanged(entries: Array<SyncEntry>) {

    }

    override fun configLoaded() {
        configLoadedCallback()
    }

    override fun entryChanged(entries: Array<SyncEntry>) {

    }

    override fun fileDownloaded(path: String?) {

    }

    override fun localFileAdded(path: String, size: Long) {

    }

    override fun fileDeleted(path: String?) {

    }

    override fun folderPathChanged(folderId: Long) {

    }

    override fun onManagedClientStateChanged(state: Int, message: String) {
        lastMessage = message
    }

    override fun branchMoved(folderId: Long, from: SyncEntry, to: SyncEntry) {

    }

    override fun transferRemoved(folderId: Long, isSync: Boolean) {

    }

    override fun syncFolderSSModeChanged(folderId: Long) {

    }

    override fun transferFileControllerLoaded(
        transferId: Long
    ) {
    }

    override fun deviceConnected(peerId: String?) {

    }

    override fun feedbackStatusChanged(type: Int, status: Int) {

    }

    /**
     * callback is a var, so it may be swapped or cleared before shutdown; when it is null, nothing
     * is reported.
     */
    override fun shutdownComplete(status: Int) {
        callback?.invoke(status, lastMessage)
    }
}
