/*
 * Factories that build a fresh permission requirement object on every call.
 */
package unnamed

fun createPrimary(): NotificationsPermissionRequirement = NotificationsPermissionRequirement()

fun createSecondary(): StoragePermission = StoragePermission()
