package unnamed

import android.os.Build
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
}
