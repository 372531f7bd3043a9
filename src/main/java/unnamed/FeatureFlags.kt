package unnamed

/**
 * System properties read for coroutine settings (a property that cannot be read counts as absent),
 * and the measurement copies' feature flags.
 */
object FeatureFlags {
    @JvmField
    val BACKGROUND_ENGAGEMENT: ConfigFlag<Boolean>? = null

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

/**
 * The integer system property [propertyName], or [defaultValue] when it is absent.
 */
internal fun systemProp(propertyName: String, defaultValue: Int): Int {
    val value = FeatureFlags.getProperty(propertyName) ?: return defaultValue
    return value.toIntOrNull() ?: error("System property '$propertyName' has unrecognized value '$value'")
}

internal val availableProcessors: Int = Runtime.getRuntime().availableProcessors()
