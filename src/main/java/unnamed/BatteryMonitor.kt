/*
 * Keeps the latest battery status in a singleton, seeding it from the sticky battery broadcast and
 * posting an event only when a later reading differs.
 */
package unnamed

import android.content.Intent
import android.content.IntentFilter

class BatteryMonitor {
    private val receiver = lazy { BatteryReceiver() }

    fun getReceiver() = receiver.value

    var batteryStatus: BatteryStatus = BatteryStatus()
        private set

    /**
     * Registration returns the last sticky battery intent, or null if none, giving an initial
     * status.
     */
    init {
        SyncAppHolder.appContext.registerReceiver(
            receiver.value,
            IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        )?.let {
            batteryStatus = BatteryStatus(it)
        }
    }

    /**
     * Reads the battery status from [intent] and posts an event when it differs from the stored one.
     */
    fun updateStatus(intent: Intent) {
        val newStatus = BatteryStatus(intent)
        if (newStatus == batteryStatus) {
            return
        }
        batteryStatus = newStatus

        EventDispatcher.getInstance().dispatch(11, batteryStatus)
    }

    companion object : SingletonHolder<BatteryMonitor>({ BatteryMonitor() })
}
