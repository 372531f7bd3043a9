package unnamed

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/** Prompts about permissions that can no longer be asked for by the system dialog. */
object PermissionPrompts {
    /** Explains that the permission is denied for good and offers the app's settings page. */
    fun showSettingsDialog(activity: Activity) {
        AlertDialogFactory.AlertDialogBuilder(activity)
            .setMessage("The permission was denied. You can grant it in the app settings.")
            .setNegativeButton("Cancel", null)
            .setPositiveButton("Settings") { _, _ ->
                activity.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.packageName, null)))
            }
            .show()
    }
}
