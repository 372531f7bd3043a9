package unnamed

/**
 * System properties read for coroutine settings; a property that cannot be read counts as absent.
 */
internal object FeatureFlags {
    fun getProperty(name: String): String? =
        try {
            System.getProperty(name)
        } catch (e: SecurityException) {
            null
        }

    fun getBooleanProperty(name: String, defaultValue: Boolean): Boolean =
        getProperty(name)?.toBoolean() ?: defaultValue

    fun systemProp(name: String, defaultValue: Boolean): Boolean = getBooleanProperty(name, defaultValue)
}
