/*
 * Captures an owner, a Bundle, two UserPropertyRecord values and a timestamp at construction, so
 * that CacheHost.restore later runs with exactly those arguments on whichever thread executes the
 * task. The fields are final and cannot be reassigned.
 */
package unnamed;

import android.os.Bundle;

public final class DeferredRestoreTask implements Runnable {
    public final CacheHost owner;
    public final Bundle bundle;
    public final UserPropertyRecord firstCallback;
    public final UserPropertyRecord secondCallback;
    public final long timestamp;

    @Override
    public final void run() {
        CacheHost.restore(this.owner, this.bundle, this.firstCallback, this.secondCallback, this.timestamp);
    }

    public DeferredRestoreTask(CacheHost owner, Bundle bundle, UserPropertyRecord firstCallback, UserPropertyRecord secondCallback, long timestamp) {
        this.owner = owner;
        this.bundle = bundle;
        this.firstCallback = firstCallback;
        this.secondCallback = secondCallback;
        this.timestamp = timestamp;
    }
}
