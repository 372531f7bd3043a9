/*
 * Wraps a platform PointerIcon and exposes it through an Object-typed getter. getSystemIconCompat
 * asks the system for a style's icon on API 24 and above, and on older releases wraps null.
 * PointerIconApi24 gathers the static PointerIcon calls.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.PointerIcon;

public final class PointerIconCompat {
    public final PointerIcon icon;

    public PointerIconCompat(PointerIcon pointerIcon) {
        this.icon = pointerIcon;
    }

    public Object getPlatformIcon() {
        return this.icon;
    }

    public static PointerIconCompat getSystemIconCompat(Context context, int style) {
        // Below API 24 a wrapper is still returned, but getPlatformIcon gives null, so callers
        // must handle a null icon.
        return new PointerIconCompat(
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                        ? PointerIconApi24.getSystemIcon(context, style)
                        : null );
    }

    /**
     * The one call into this class here sits behind the version check in getSystemIconCompat.
     */
    public static class PointerIconApi24 {

        public static PointerIcon createIcon(Bitmap bitmap, float hotSpotX, float hotSpotY) {
            return PointerIcon.create(bitmap, hotSpotX, hotSpotY);
        }

        public static PointerIcon getSystemIcon(Context context, int type) {
            return PointerIcon.getSystemIcon(context, type);
        }

        public static PointerIcon loadIcon(Resources resources, int resourceId) {
            return PointerIcon.load(resources, resourceId);
        }
    }

}
