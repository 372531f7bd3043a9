package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/** Reports each connectivity change to the core's owner as event 55 with the network now in use. */
class ConnectivityReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        EventDispatcher.getInstance().dispatch(55, NetworkState.detect(context))
    }
}
