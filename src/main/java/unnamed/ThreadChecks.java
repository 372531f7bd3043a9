package unnamed;

import android.os.Looper;

// Smallest piece that the renamed Play-services/Firebase copies in this package (and Fragment.runOnUiThread) need; it holds only the members they use.
public final class ThreadChecks {
    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
