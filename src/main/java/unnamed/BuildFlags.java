/*
 * PendingIntent base flags: FLAG_IMMUTABLE from API 23 up, otherwise 0.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.Build;

public final class BuildFlags {

    public static final int DEFAULT_FLAGS = Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0;
}
