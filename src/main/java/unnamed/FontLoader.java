package unnamed;

import android.graphics.Typeface;

/**
 * Holds the FontResult that FontResultDispatcher dispatches.
 */
public final class FontLoader {
    private FontLoader() {
    }

    public static final class FontResult {
        public final Typeface typeface;
        public final int status;

        public FontResult(Typeface typeface, int status) {
            this.typeface = typeface;
            this.status = status;
        }

        /**
         * Status 0 means the typeface was retrieved.
         */
        public boolean isSuccess() {
            return status == 0;
        }
    }
}
