/*
 * Tracks whether location is available. enabled is true when either the GPS or the network
 * provider reports enabled, and a provider whose check throws counts as off.
 */
package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.location.LocationManager

/**
 * Any received broadcast refreshes the shared enabled flag and tells open screens (event 95).
 */
class LocationReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        checkProviders(context)
        // The dispatch follows the check, so listeners that read enabled see the new value.
        EventDispatcher.getInstance().dispatch(95)
    }

    companion object {
        val tag: String = LogUtils.makeTag("LocationHelper")

        /**
         * Starts true and keeps its last value if LocationManager is unavailable, because
         * checkProviders then returns before writing it.
         */
        var enabled = true

        fun checkProviders(context: Context) {
            val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return

            val gpsEnabled = try {
                locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
            } catch (e: Exception) {
                Logger.e(tag, "Error while determinating if gps provider is enabled", e)
                false
            }

            val networkEnabled = try {
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
            } catch (e: Exception) {
                Logger.e(tag, "Error while determinating if network provider is enabled", e)
                false
            }

            enabled = gpsEnabled || networkEnabled
        }
    }
}
