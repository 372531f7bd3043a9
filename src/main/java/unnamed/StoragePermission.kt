/*
 * A status item for missing storage permission. show asks for the permission, and canDismiss
 * recomputes and stores isEnabled.
 */
package unnamed

import android.app.Activity

open class StoragePermission : StatusItem(
        1,
        "Storage permission",
        "Permission to access to the storage is required",
        StatusItem.Severity.ERROR
) {
    override fun canDismiss(): Boolean {
        // isEnabled is true only when access is missing and the flag is already false. Before the
        // first ask the default of true makes it false. canDismiss returns the value it sets, as a
        // side effect.
        isEnabled = !StoragePermissions.hasStorageAccess() && !IntervalTypes.getBoolean("is_first_ask_for_storage", true)
        return isEnabled
    }

    override fun show(activity: Activity) {
        StoragePermissions.requestStoragePermission(activity)
    }
}
