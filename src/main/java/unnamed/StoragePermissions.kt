/*
 * Checks and requests storage access, choosing by API level. From level 30 it uses all-files
 * access through the system settings screen. Below that it uses the write external storage
 * permission through PermissionManager. Outcomes of the legacy request are announced by
 * dispatching event 1001.
 */
package unnamed

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.Settings

object StoragePermissions {
    fun hasStorageAccess(): Boolean {
        return if (Build.VERSION.SDK_INT >= 30)
            hasAllFilesAccess()
        else
            hasLegacyStoragePermission()
    }

    private fun hasLegacyStoragePermission(): Boolean {
        return PermissionManager.getInstance().hasPermission(
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    }

    private fun hasAllFilesAccess(): Boolean {
        return Environment.isExternalStorageManager()
    }

    fun requestStoragePermission(activity: Activity) {
        if (Build.VERSION.SDK_INT >= 30)
            // Only opens the settings screen; the grant is not reported back through this code, so
            // access has to be checked again with hasStorageAccess.
            openAllFilesAccessSettings(activity)
        else
            requestLegacyPermission(activity)
    }

    private fun requestLegacyPermission(activity: Activity) {
        PermissionManager.getInstance().requestPermission(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            object : PermissionManager.PermissionListener() {
                override fun onPermissionResult(permission: String?, granted: Boolean, permanent: Boolean) {
                    // A permanent denial leads to a settings dialog. Every other outcome,
                    // including a non-permanent denial, dispatches 1001.
                    if (permanent && !granted) {
                        PermissionPrompts.showSettingsDialog(activity)
                    } else
                        EventDispatcher.getInstance().dispatch(1001)
                }

                override fun onPermissionGranted(permission: String?) {
                    EventDispatcher.getInstance().dispatch(1001)
                }
            })
    }

    private fun openAllFilesAccessSettings(activity: Activity) {
        activity.startActivity(
            Intent(
                Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                Uri.parse("package:${RSyncUtils.getPackageInfo().packageName}")
            )
        )
    }
}
