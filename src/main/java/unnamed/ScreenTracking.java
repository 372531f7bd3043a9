package unnamed;

import android.os.Bundle;

// Smallest piece that the renamed Play-services/Firebase copies in this package need; it holds only the members they use.
public final class ScreenTracking {
    public static void putScreenInfo(UserPropertyRecord screen, Bundle bundle, boolean overwrite) { throw new UnsupportedOperationException(); }
}
