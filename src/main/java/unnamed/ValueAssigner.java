package unnamed;

/**
 * Computes the host's value and stores it on the host.
 */
public final class ValueAssigner implements Runnable {
    public final CacheHost defaultHost;

    public ValueAssigner(final CacheHost defaultHost) {
        this.defaultHost = defaultHost;
    }

    @Override
    public final void run() {
        // Each run recomputes and overwrites the value on the same host.
        defaultHost.value = CacheHost.computeValue(defaultHost);
    }
}
