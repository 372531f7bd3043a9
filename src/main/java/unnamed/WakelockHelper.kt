/*
 * Holds a partial CPU wake lock and a high-performance Wi-Fi lock, each named with the tag as
 * prefix. acquire creates and acquires each lock only while its field is null, so repeated calls
 * do not stack. release releases each held lock and clears its field, so a later acquire makes a
 * fresh lock. Each lock is handled in its own try block, so a failure on one does not stop the
 * other.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.net.wifi.WifiManager
import android.os.PowerManager

class WakelockHelper(private val tag: String) {
    private var wakeLock: PowerManager.WakeLock? = null
    private var wifiLock: WifiManager.WifiLock? = null

    /**
     * Errors are logged, not thrown: if creating a lock throws, its field stays null and the next
     * call retries, but if acquire throws after the field is set, later calls treat the lock as
     * held. The wake lock has no timeout and stays held until release.
     */
    @SuppressLint("WakelockTimeout", "WifiManagerLeak")
    fun acquire() {
        Logger.debug(TAG, "acquiring the wake lock")
        try {
            if (wakeLock == null) {
                val powerManager = SyncAppHolder.getInstance().getSystemService(Context.POWER_SERVICE) as PowerManager
                wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "$tag:WakeLock")
                wakeLock?.acquire()
                Logger.debug(TAG, "Wake lock is acquired")
            } else {
                Logger.debug(TAG, "Wake lock already has been acquired")
            }
        } catch (e: Exception) {
            Logger.error(TAG, "Error while acquiring wake lock:", e)
        }
        try {
            if (wifiLock == null) {
                val wifiManager = SyncAppHolder.getInstance().getSystemService(Context.WIFI_SERVICE) as WifiManager
                wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "$tag:WifiLock")
                wifiLock?.acquire()
                Logger.info(true, TAG, "Wifi lock is acquired")
            } else {
                Logger.info(true, TAG, "Wifi lock already has been acquired")
            }
        } catch (e: Exception) {
            Logger.error(TAG, "Error while acquiring wifi lock:", e)
        }
    }

    /**
     * Inner catches swallow release errors and still null the field, so the lock is forgotten
     * whether or not the release succeeded.
     */
    fun release() {
        Logger.debug(TAG, "releasing the wake lock")
        try {
            if (wakeLock != null) {
                try {
                    wakeLock?.release()
                    Logger.info(true, TAG, "Wake lock has been released")
                } catch (ignore: Throwable) { }
                wakeLock = null
            }
        } catch (e: Exception) {
            Logger.error(TAG, "Error while releasing wake lock:", e)
        }
        try {
            if (wifiLock != null) {
                try {
                    wifiLock?.release()
                    Logger.info(true, TAG, "Wifi lock has been released")
                } catch (ignore: Throwable) { }
                wifiLock = null
            }
        } catch (e: Exception) {
            Logger.error(TAG, "Error while releasing wifi lock:", e)
        }
    }

    companion object {
        private val TAG = LogUtils.makeTag("WakelockHelper")
    }
}
