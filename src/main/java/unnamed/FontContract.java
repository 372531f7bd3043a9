package unnamed;

import android.graphics.Typeface;

/**
 * Holds the FontCallback that FontResultDispatcher posts results to.
 */
public final class FontContract {
    private FontContract() {
    }

    public interface FontCallback {
        void onRetrieved(Typeface typeface);

        void onFailed(int reason);
    }
}
