/*
 * Gathers what an app supplies to shared code: name sources, activity and service classes,
 * notification spec, core dependencies, app type and details opener.
 */
package unnamed

import android.app.Activity
import android.app.Service

interface AppComponents {
    val appName: String
    val toolSource: ToolSource
    val appNameSource: ApplicationNameSource
    val activityClass: Class<out Activity>
    val serviceClass: Class<out Service>
    val notifications: NotificationSpec
    val dependencies: CoreBase
    val appType: AppType
    val transferDetailsOpener: TransferDetailsOpener
}
