package unnamed

import android.content.Context
import android.os.Build
import android.os.Environment
import android.os.storage.StorageManager

/** The device's storage volumes, read by load(). */
class SettingsHolder {
    var storages: List<StorageInfo> = emptyList()
        private set

    fun load() {
        val context = SyncAppHolder.appContext
        val manager = context.getSystemService(Context.STORAGE_SERVICE) as? StorageManager
        storages = if (manager != null && Build.VERSION.SDK_INT >= 30) {
            manager.storageVolumes.mapNotNull { volume ->
                volume.directory?.let { StorageInfo(volume.uuid, it.path, volume.isRemovable) }
            }
        } else {
            listOf(StorageInfo(null, Environment.getExternalStorageDirectory().path, false))
        }
    }

    companion object : SingletonHolder<SettingsHolder>({ SettingsHolder() })
}
