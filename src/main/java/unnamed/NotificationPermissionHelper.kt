/*
 * Checks and requests the permission to post notifications through PermissionManager. The
 * permission counts as granted only if the channel named by AgentNotifications.channelNormal is
 * also enabled. Requests report their outcome either by dispatching events through EventDispatcher
 * or by showing a settings dialog.
 */
package unnamed

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.os.Build

object NotificationPermissionHelper {
    fun hasNotificationPermission() : Boolean {
        return (PermissionManager.getInstance().hasPermission(Manifest.permission.POST_NOTIFICATIONS) &&
                AgentNotifications.channelNormal.let {
                    isChannelEnabled(
                        it
                    )
                })
    }

    private fun isChannelEnabled(channelId: String): Boolean {
        // Channels exist only from Android O, so older versions skip the channel check and return
        // true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager = SyncAppHolder.holder.app.getSystemService(
                Context.NOTIFICATION_SERVICE
            ) as NotificationManager
            notificationManager.getNotificationChannel(channelId).let {
                // A channel that does not exist counts as disabled, and so does one whose
                // importance is NONE.
                if (it == null || it.importance == NotificationManager.IMPORTANCE_NONE) {
                    return false
                }
            }
        }
        return true
    }

    fun requestNotificationPermission(activity: Activity) {
        PermissionManager.getInstance().requestPermission(Manifest.permission.POST_NOTIFICATIONS,
                object : PermissionManager.PermissionListener() {
                    override fun onPermissionResult(
                        permission: String?,
                        result: Boolean,
                        hasPermission: Boolean
                    ) {
                        // This is the only path that shows the settings dialog: hasPermission is
                        // true while result is false. Every other result dispatches event 1001.
                        if (hasPermission && !result) {
                            PermissionPrompts.showSettingsDialog(activity)
                        } else {
                            EventDispatcher.getInstance().dispatch(1001)
                        }
                    }

                    override fun onPermissionDenied(
                        permission: String?, denied: Boolean, rationale: Boolean
                    ) {
                        // A denial dispatches 1001, as the non-dialog result path does, and then
                        // 84.
                        EventDispatcher.getInstance().dispatch(1001)
                        EventDispatcher.getInstance().dispatch(84)
                    }
                })
    }
}
