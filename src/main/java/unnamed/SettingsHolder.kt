package unnamed

/**
 * The device's storage volumes, read by load() and again on event 87 (a storage mounted or removed); file
 * paths resolve against them.
 */
class SettingsHolder : EventDispatcher.EventListener {
    var storages: List<StorageInfo> = emptyList()
        private set

    init {
        EventDispatcher.getInstance().addListener(this, 87)
    }

    override fun onEvent(event: Int, vararg args: Any?) = load()

    fun load() {
        storages = StorageUtils.getStorageVolumes(SyncAppHolder.appContext)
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
