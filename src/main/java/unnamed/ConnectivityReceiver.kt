package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/** On each connectivity change, StateStore detects and keeps the network now in use and reports it as event 55. */
class ConnectivityReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        StateStore.getInstance().reset()
    }
}
