package unnamed

/** The app's switchable behaviours, each kept in the app preferences (IntervalTypes). */
object SettingsNavigator {
    @JvmField
    val settings = Settings()

    class Settings {
        /** The thumbnail memory cache takes 1% of the device's memory instead of a fixed size. */
        @JvmField
        val dynamicCacheSize = Flag("dynamic_cache_size")
    }

    class Flag(private val key: String) {
        fun isEnabled() = IntervalTypes.getBoolean(key, false)
    }
}
