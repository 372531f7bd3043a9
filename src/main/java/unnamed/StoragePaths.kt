/*
 * Resolves the app's working folders as absolute path strings, taken either from the app context's
 * private storage or from shared external storage through Environment, and createDirectories
 * creates four of them.
 */
package unnamed

import android.os.Environment
import java.io.File

object StoragePaths {
    fun getDownloadsDirectory(): String {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absolutePath
    }

    fun getExternalStorageDirectory(): String {
        return Environment.getExternalStorageDirectory().absolutePath
    }

    /** The first removable or other non-primary storage volume, else the app's external files folder. */
    fun secondaryPath(): String =
        SettingsHolder.getInstance().storages.firstOrNull { !it.isPrimary }?.path ?: getExternalFilesDirectory()

    fun getTmpDirectory(): String {
        // Temporary files live under the app's private files folder, as does the sync folder
        // below.
        return File(SyncAppHolder.appContext().filesDir, ".tmp/").absolutePath
    }

    fun getFilesDirectory(): String {
        return SyncAppHolder.appContext().filesDir.absolutePath
    }

    fun getExternalFilesDirectory(): String {
        // An empty string comes back when getExternalFilesDir yields null, as it does while
        // external storage is unavailable.
        return SyncAppHolder.appContext().getExternalFilesDir(null)?.absolutePath ?: ""
    }

    fun getSyncDirectory(): String {
        return File(SyncAppHolder.appContext().filesDir, ".sync/").absolutePath
    }

    fun createDirectories() {
        // mkdirs does nothing to folders that already exist, so this can be called again at any
        // time.
        File(getSyncDirectory()).mkdirs()
        File(getTmpDirectory()).mkdirs()
        File(getDownloadsDirectory()).mkdirs()
        File(getFilesDirectory()).mkdirs()
    }
}
