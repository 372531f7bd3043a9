package unnamed

import android.os.Build

/** Platform level checks. */
object Device {
    /** Android 13 (API 33) and later. */
    val v33: Boolean get() = Build.VERSION.SDK_INT >= 33
}
