/*
 * Registers a gallery observer only while the core is running and ready and the setting is
 * enabled. Each time the observer fires, event 64 is dispatched. Settings are read at construction
 * and re-read on event 97, which is listened for between attachCore and detachCore.
 */
package unnamed

class PhotoListenerExtension(private val settingsProvider: () -> Settings) :
    BaseCoreExtension() {
    private var settings: Settings = settingsProvider.invoke()
    private val tag: String = Logger.makeTag("PhotosListenerCoreExtension")
    private val gate = GalleryObserver {
        EventDispatcher.getInstance().dispatch(64)
    }

    override fun getTag(): String = tag

    override fun onStatusChanged(status: CoreStatus) {
        super.onStatusChanged(status)
        if (status.isRunning() && status.isReady() && settings.isEnabled) {
            gate.register()
        } else {
            gate.unregister()
        }
    }

    override fun attachCore(coreInterface: ScreenHost) {
        super.attachCore(coreInterface)
        EventDispatcher.getInstance().addListener(this, 97)
    }

    override fun detachCore() {
        super.detachCore()
        EventDispatcher.getInstance().removeListener(this, 97)
        // Unregisters on detach, since no further status changes will arrive to do it.
        gate.unregister()
    }

    override fun onEvent(event: Int, vararg args: Any) {
        if (event == 97) {
            // New settings take effect only at the next status change, because registration is
            // updated only in onStatusChanged.
            settings = settingsProvider.invoke()
        }
    }

    data class Settings(val isEnabled: Boolean)
}
