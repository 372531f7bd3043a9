package unnamed;

import android.os.Bundle;

// Smallest piece that the renamed Play-services/Firebase copies in this package need; it holds only the members they use.
public final class ErrorEventTask implements Runnable {
    public ErrorEventTask(AppEventForwarder forwarder, String appId, String name, Bundle params) {
    }

    @Override
    public void run() { throw new UnsupportedOperationException(); }
}
