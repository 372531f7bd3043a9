package unnamed

object BatterySaverHolder {
    /** Reads the battery saver preferences on every call. */
    val statusProvider: () -> BatterySaverExtension.Settings = {
        BatterySaverExtension.Settings(
            AgentSettings.getInstance().getBoolean("battery_saver_enabled", false),
            AgentSettings.getInstance().getInt("battery_saver_level", 20)
        )
    }

    /** Each setter stores its key, then dispatches event 54 so BatterySaverExtension re-reads the settings. */
    var isEnabled: Boolean
        get() = statusProvider().enabled
        set(v) { AgentSettings.getInstance().putBoolean("battery_saver_enabled", v); EventDispatcher.getInstance().dispatch(54) }

    /** Battery level in percent, 1 to 100; any other value is refused (throws) and nothing is stored. */
    var level: Int
        get() = statusProvider().limit
        set(v) { require(v in 1..100); AgentSettings.getInstance().putInt("battery_saver_level", v); EventDispatcher.getInstance().dispatch(54) }
}
