package unnamed

object GalleryListenerHolder {
    object StateFactory : Function0<PhotoListenerExtension.Settings> {
        /**
         * Reads the stored flag on every call, so each Settings reflects the latest saved value.
         */
        override fun invoke(): PhotoListenerExtension.Settings =
            PhotoListenerExtension.Settings(GalleryListenerSettings.isEnabled())
    }

    object GalleryListenerSettings {
        /**
         * Defaults to enabled when the key was never stored.
         */
        fun isEnabled(): Boolean {
            return AgentSettings.getInstance().getBoolean("gallery_listener_enabled", true)
        }

        fun setEnabled(value: Boolean) {
            AgentSettings.getInstance().putBoolean("gallery_listener_enabled", value)
            // Store first, then dispatch event 97, so listeners read the new value.
            notifyChanged()
        }

        fun notifyChanged() {
            EventDispatcher.getInstance().dispatch(97)
        }
    }

    fun getStateProvider(): Function0<PhotoListenerExtension.Settings> = StateFactory
}
