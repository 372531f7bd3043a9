package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.PowerManager
import android.provider.Settings

interface BatteryOptimization {
    companion object Helper {
        /**
         * Opens the battery optimization settings.
         */
        fun requestIgnoreBatteryOptimizations(context: Activity) {
            // Below Marshmallow (API 23) nothing is opened.
            if (!RSyncUtils.isAtLeastMarshmallow()) return
            val intent = Intent()
            intent.action = Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS
            try {
                // Request code 234 identifies this screen's result when the activity gets it back.
                context.startActivityForResult(intent, 234)
            } catch (e: Exception) {
                // A failure to start the settings screen is logged, not rethrown.
                Logger.e("PowerUtils", "failed to open $intent", e)
            }
        }

        /**
         * Returns true if battery optimization is not enabled for the app. AKA this app is on the list of apps which can run in the background without restrictions.
         *
         * @return true if battery optimization is not enabled for this app
         */
        fun isIgnoringBatteryOptimizations(context: Context): Boolean {
            // Before Marshmallow there is no battery optimization, so the answer is always true.
            if (!RSyncUtils.isAtLeastMarshmallow()) return true

            val pm = context.getSystemService(Context.POWER_SERVICE) as PowerManager
            return pm.isIgnoringBatteryOptimizations(context.packageName)
        }
    }
}
