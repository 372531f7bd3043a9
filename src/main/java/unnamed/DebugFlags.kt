/*
 * Reads the coroutine debug settings once, when the object is initialized, through FeatureFlags
 * properties.
 */
package unnamed

import java.util.concurrent.atomic.AtomicLong

internal object DebugFlags {
    private const val DEBUG_PROPERTY_NAME = "kotlinx.coroutines.debug"
    private const val DEBUG_PROPERTY_VALUE_ON = "on"
    private const val DEBUG_PROPERTY_VALUE_OFF = "off"
    private const val DEBUG_PROPERTY_VALUE_AUTO = "auto"

    /**
     * "on" or an empty value enables debug; "off", "auto" or an unset property disables it; any
     * other value throws during initialization.
     */
    val isDebugEnabled: Boolean =
        when (val value = FeatureFlags.getProperty(DEBUG_PROPERTY_NAME)) {
            DEBUG_PROPERTY_VALUE_ON, "" -> true
            DEBUG_PROPERTY_VALUE_OFF -> false
            DEBUG_PROPERTY_VALUE_AUTO -> false
            null -> false
            else -> error(
                "System property '$DEBUG_PROPERTY_NAME' has unrecognized value '$value'"
            )
        }

    val isAssertionsEnabled: Boolean = false

    /**
     * Stack trace recovery requires debug to be on, and its own property then defaults to true.
     */
    val isStacktraceRecoveryEnabled: Boolean =
        isDebugEnabled && FeatureFlags.getBooleanProperty(
            "kotlinx.coroutines.stacktrace.recovery",
            true
        )

    val sequenceNumber = AtomicLong(0L)
}
