/*
 * Represents the downloads directory as a sync folder with a fixed id and a path that cannot be
 * changed. checkAvailability hands CoreWorker an existence test on that path, and the callback
 * stores the resulting Boolean in checking.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import com.ralvovio.synccore.CoreWorker
import com.ralvovio.synccore.SyncFolder
import java.util.concurrent.atomic.AtomicBoolean

class DownloadsSyncFolder : SyncFolder() {

    val checking = AtomicBoolean(false)
    private val handler = Handler(Looper.getMainLooper())
    private val task: () -> Unit = { checkAvailability() }

    private var scheduled = false

    init {
        id = 456737464L
        fcInfo.loaded = true
    }

    override fun getPath(): String {
        return StoragePaths.getDownloadsDirectory()
    }

    /**
     * The argument is ignored, so getPath always reports the downloads directory.
     */
    override fun setPath(path: String) {}

    fun checkAvailability() {
        CoreWorker.addJob({
            StorageFile.fromPath(SyncAppHolder.appContext, getPath()).exists()
        }, {
            checking.set(it)
            // When scheduled is true, the same check is posted to the main looper again one second
            // later.
            if (scheduled) {
                // repeat with delay
                handler.postDelayed({ task() }, 1000)
            }
        })
    }
}
