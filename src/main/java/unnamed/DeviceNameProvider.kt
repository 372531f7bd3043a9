/*
 * Supplies a device name, preferring the one stored in global settings and otherwise building one
 * from manufacturer and model.
 */
package unnamed

import android.content.Context
import android.os.Build
import android.provider.Settings
import java.util.Locale

object DeviceNameProvider
{

    // Read again on each access, so a renamed device is picked up; null, empty or failed reads use
    // the fallback.
    val deviceName: String
        get()
        {
            val settingsDeviceName = readDeviceName()

            return if (!settingsDeviceName.isNullOrEmpty())
                settingsDeviceName
            else
                fallbackDeviceName
        }

    // Locale.US keeps the formatting independent of the device locale.
    private val fallbackDeviceName: String
        get() = String.format(Locale.US, "[%s] %s", Build.MANUFACTURER, Build.MODEL)

    private fun readDeviceName(context: Context = SyncAppHolder.appContext): String?
    {
        RSyncUtils.isAtLeastNougatMr1()
        return try
        {
            Settings.Global.getString(context.contentResolver, Settings.Global.DEVICE_NAME)
        }
        catch (t: Throwable)
        {
            Logger.e(
                "DeviceNameProvider",
                "failed attempt to get device name from settings (k: ${Settings.Global.DEVICE_NAME})",
                t
            )
            ""
        }
    }
}
