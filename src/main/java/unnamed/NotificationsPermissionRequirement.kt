/*
 * Status item with code 2 and ERROR severity for a missing notification permission; show asks for
 * it only when Device.v33 holds, and canDismiss recomputes isEnabled on every call and returns it.
 */
package unnamed

import android.app.Activity

open class NotificationsPermissionRequirement : StatusItem(
    code = 2,
    title = "Notifications permission",
    dsc = "Notifications permission is required",
    type = StatusItem.Severity.ERROR
) {
    override fun show(activity: Activity) {
        if (Device.v33) NotificationPermissionHelper.requestNotificationPermission(activity)
    }

    override fun canDismiss(): Boolean {
        return if (Device.v33) {
            // Shown only while the permission is missing and the first ask is already over
            val showRequirement =
                !(NotificationPermissionHelper.hasNotificationPermission() || IntervalTypes.getBoolean(
                    "is_first_ask_for_notifications", true))
            // On the change from shown to not shown, event 84 is dispatched and the first-ask flag
            // is cleared, so afterwards only the permission decides.
            if (isEnabled && !showRequirement) {
                EventDispatcher.getInstance().dispatch(84)
                IntervalTypes.putBoolean("is_first_ask_for_notifications", false)
            }
            isEnabled = showRequirement

            isEnabled
        } else {
            isEnabled = false

            isEnabled
        }
    }
}
