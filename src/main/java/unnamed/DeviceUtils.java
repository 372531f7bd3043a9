package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;

/**
 * Device, path and formatting helpers. Each one forwards to RSyncUtils, which holds the logic,
 * so RSyncUtils.initialize must have run before the size, dp and path helpers are used.
 */
public class DeviceUtils {

    /** Size in bytes as text, e.g. 1536 gives "1.5 KB". */
    public static String readableFileSize(long size) {
        return RSyncUtils.formatFileSize(size);
    }

    /** Time in milliseconds as text relative to now; same as formatRelativeDateTime. */
    public static String getHumanReadableTime(Context context, long timeMillis) {
        return RSyncUtils.formatRelativeDateTime(context, timeMillis);
    }

    public static String formatRelativeDateTime(Context context, long timeMillis) {
        return RSyncUtils.formatRelativeDateTime(context, timeMillis);
    }

    /** dp to pixels, rounded up. */
    public static int dpToPx(float dp) {
        return RSyncUtils.dpToPx(dp);
    }

    public static String getLogTag(String subTag) {
        return RSyncUtils.getLogTag(subTag);
    }

    public static String getAppDataDir() {
        return RSyncUtils.getAppDataDir();
    }

    public static String getDcimPath() {
        return RSyncUtils.getDcimPath();
    }

    public static String getFileNameFromUri(Uri uri) {
        return RSyncUtils.getFileNameFromUri(uri);
    }

    public static PackageInfo getPackageInfo() {
        return RSyncUtils.getPackageInfo();
    }

    public static String normalizePath(String path) {
        return RSyncUtils.normalizePath(path);
    }

    public static String[] removeEmptyStrings(String[] data) {
        return RSyncUtils.removeEmptyStrings(data);
    }

    public static boolean isAtLeastKitKat() {
        return RSyncUtils.isAtLeastKitKat();
    }

    public static boolean isAtLeastMarshmallow() {
        return RSyncUtils.isAtLeastMarshmallow();
    }
}
