package unnamed

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.ViewConfiguration

/** What the platform the agent runs on supports. */
object CoreReceivers {
    object ReceiverFlags {
        object FlagsHolder {
            /** Notification channels (Android 8 and later). */
            @JvmStatic
            fun isEnabled(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O

            /** A translucent status bar that the toolbar is drawn under (Android 4.4 and later). */
            @JvmStatic
            fun isStatusBarTranslucent(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT

            /** Room for on-screen navigation buttons under a translucent bar. */
            @JvmStatic
            fun needsBottomInset(): Boolean =
                isStatusBarTranslucent() && !ViewConfiguration.get(SyncAppHolder.appContext).hasPermanentMenuKey()
        }
    }

    /** Autostart is a vendor setting; the app's system settings page is where it is reached. */
    @JvmStatic
    fun openAutostartSettings(activity: Activity) {
        activity.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.packageName)))
    }
}
