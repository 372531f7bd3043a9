/*
 * Passes each intent to BatteryMonitor.updateStatus without checking its action, so which
 * broadcasts arrive depends on how the receiver is registered.
 */
package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/** Hands every battery-changed broadcast to BatteryMonitor. */
class BatteryReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        BatteryMonitor.getInstance().updateStatus(intent)
    }
}
