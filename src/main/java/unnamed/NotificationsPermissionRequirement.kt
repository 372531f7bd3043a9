package unnamed

import android.app.Activity

open class NotificationsPermissionRequirement : StatusItem(
    id = 2,
    title = "Notifications permission",
    message = "Notifications permission is required",
    severity = StatusItem.Severity.ERROR
) {
    override fun show(activity: Activity) {
        if (Device.v33) NotificationPermissionHelper.requestNotificationPermission(activity)
    }

    override fun canDismiss(): Boolean {
        // Below Device.v33 the item is always disabled and can be dismissed.
        return if (Device.v33) {
            // Shown only while the permission is missing and the first ask is already over
            val showRequirement =
                !(NotificationPermissionHelper.hasNotificationPermission() || DownloadDirectories.getBoolean(
                    "is_first_ask_for_notifications", true))
            // When the item was shown but no longer applies, event 84 is sent and the first-ask
            // flag cleared.
            if (isEnabled() && !showRequirement) {
                EventDispatcher.getInstance().dispatch(84)
                DownloadDirectories.putBoolean("is_first_ask_for_notifications", false)
            }
            // Example: permission missing but flag still at its default true gives false, so the
            // item stays hidden.
            setEnabled(showRequirement)

            isEnabled()
        } else {
            setEnabled(false)

            isEnabled()
        }
    }
}
