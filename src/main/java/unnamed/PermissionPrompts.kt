package unnamed

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings

object PermissionPrompts {
    /** Opens the app's system settings page, where denied permissions can be granted. */
    fun showSettingsDialog(activity: Activity) {
        activity.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null)))
    }
}
