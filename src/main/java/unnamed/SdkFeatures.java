/*
 * Constant flag, fixed when the interface loads, that is true on API 27 (O_MR1) or later.
 */
package unnamed;

import android.os.Build;

public interface SdkFeatures {
    @Deprecated
    boolean supportsApi27 =
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1;
}
