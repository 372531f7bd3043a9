/*
 * Holds a battery's status, level and scale, read from a battery broadcast intent or given
 * directly, and derives a charge percentage and a charging flag from them.
 */
package unnamed

import android.content.Intent
import android.os.BatteryManager

/**
 * Battery status data holder
 */
@Suppress("EqualsOrHashCode", "unused")
data class BatteryStatus(
        val status: Int = -1,
        val level: Int = -1,
        val scale: Int = -1)
{
    /**
     * Any extra missing from the intent falls back to -1, the same as the primary constructor's
     * defaults.
     */
    constructor(batteryIntent: Intent) : this(batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1),
                                              batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1),
                                              batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1))

    /**
     * Level is scaled to 0 to 100 in float, then truncated; for example level 45 with scale 50
     * gives 90.
     */
    val percent: Int
        get() = (level * 100.0f / scale).toInt()

    /**
     * A full battery also counts as charging.
     */
    val isCharging: Boolean
        get() = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL

    override fun toString(): String = "BatteryStatus(status=$status, level=$level, scale=$scale, charging=$isCharging)"

    /**
     * Equal only when status, level and scale all match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BatteryStatus) return false

        if (status != other.status) return false
        if (level != other.level) return false
        if (scale != other.scale) return false

        return true
    }
}
