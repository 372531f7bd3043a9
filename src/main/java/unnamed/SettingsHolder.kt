package unnamed

/** The device's storage volumes, read by load(); file paths resolve against them. */
class SettingsHolder {
    var storages: List<StorageInfo> = emptyList()
        private set

    fun load() {
        storages = StorageUtils.getStorageVolumes2(SyncAppHolder.appContext)
    }

    companion object {
        private val holder by lazy { SettingsHolder() }

        @JvmStatic
        fun getInstance(): SettingsHolder = holder

        @JvmStatic
        fun initialize() {
            getInstance()
        }
    }
}
