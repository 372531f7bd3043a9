package unnamed

object BatterySaverHolder {
    /** Reads the battery saver preferences on every call. */
    val statusProvider: () -> BatterySaverExtension.Settings = {
        BatterySaverExtension.Settings(
            AgentSettings.getInstance().getBoolean("battery_saver_enabled", false),
            AgentSettings.getInstance().getInt("battery_saver_level", 20)
        )
    }
}
