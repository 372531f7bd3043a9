/*
 * Supplies the channel names, app name, icon and status text for the sync notification by
 * overriding SyncNotificationController. buildStatusText replaces the base text only when the
 * store is running, is not paused, and shows zero traffic in both directions. In that case it
 * reads the server state under ServerStatusProvider's lock. In every other case it defers to the
 * superclass.
 */
package unnamed

import android.content.Context

import com.ralvovio.connect.agent.ServerStatus
import com.ralvovio.syncbase.R.drawable

class AgentNotifications : SyncNotificationController() {
    companion object {
        private val CHANNEL_DISPLAY_NAME = "Relay Node notifications"
        private val CHANNEL_NORMAL_NAME = "Relay Node _normal"
        private val CHANNEL_MIN_NAME = "Relay Node _min"
        private val APP_NAME = "Relay Node"

        /**
         * NotificationPermissionHelper reads this name to check whether the channel is enabled.
         */
        val channelNormal: String
            get() = CHANNEL_NORMAL_NAME
    }

    override val channelId: String get() {
        return CHANNEL_DISPLAY_NAME
    }

    override fun getTextFor(priority: NotificationSpec.Priority): String {
        return when (priority) {
            NotificationSpec.Priority.MIN -> CHANNEL_MIN_NAME
            NotificationSpec.Priority.NORMAL -> CHANNEL_NORMAL_NAME
        }
    }

    override val name: String get() {
        return APP_NAME
    }

    @Override
    override fun buildStatusText(context: Context): CharSequence {
        val store = ComponentHolder.getInstance().store
        val sendSpeedBps = TrafficStats.getInstance().getOutboundSpeed()
        val receiveSpeedBps = TrafficStats.getInstance().getInboundSpeed()

        // Example: running, unpaused, 0 B/s out and 0 B/s in, with state PENDING_APPROVAL, returns
        // "Pending approval". With any other non-CONNECTED state it returns the connection
        // message.
        if (store.isRunning && !store.isPaused && sendSpeedBps == 0L && receiveSpeedBps == 0L) {
            val serverState =
                ServerStatusProvider.getInstance().withLock { obj: ServerStatus? -> obj?.state }
            if (serverState == ServerStatus.State.PENDING_APPROVAL) {
                return "Pending approval"
            } else if (serverState != ServerStatus.State.CONNECTED) {
                return "No connection to Management Console"
            }
        }
        return super.buildStatusText(context)
    }

    /**
     * The when covers every state and maps each one to the same normal icon.
     */
    override fun toStateCode(type: SyncNotificationController.State): Int {
        return when (type) {
            SyncNotificationController.State.IDLE,
                SyncNotificationController.State.SLEEPING,
                SyncNotificationController.State.SYNC_UP,
                SyncNotificationController.State.SYNC_DOWN,
                SyncNotificationController.State.SYNCING
            -> drawable.ic_notification_normal
        }
    }
}
