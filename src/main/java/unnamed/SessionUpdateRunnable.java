/*
 * Deferred request that, when run, asks the host owner's service client for values, passing the
 * captured AtomicReference, a null, then the name, value and flag.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class SessionUpdateRunnable
        implements
            Runnable {

    public final DeferredLinkService host;
    /**
     * Handed unchanged to requestValues, so the task's creator and that call share the same
     * reference object.
     */
    public final AtomicReference reference;
    public final String name;
    public final String value;
    public final boolean flag;

    @Override
    public final void run() {
        host.owner.getServiceClient().requestValues(reference, null, name, value, flag);
    }

    // The third argument is accepted but not used.
    public SessionUpdateRunnable(DeferredLinkService host, AtomicReference atomicreference, String unusedValue, String name, String value, boolean value1) {
        this.host = host;
        reference = atomicreference;
        this.name = name;
        this.value = value;
        flag = value1;
    }
}
