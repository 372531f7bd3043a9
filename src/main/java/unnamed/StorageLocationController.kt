/*
 * Exposes the default folders storage location: reads query the library directly, while writes are
 * queued as worker jobs.
 */
package unnamed

import com.ralvovio.connect.agent.SitLib
import com.ralvovio.synccore.CoreWorker

object StorageLocationController {
    var defaultFoldersLocation: String
        get() = SitLib.getDefaultFoldersStorageLocation()
        set(path) {
            CoreWorker.addJob({ SitLib.setDefaultFoldersStorageLocation(path) })
        }
}
