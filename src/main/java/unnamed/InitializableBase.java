/*
 * Lifecycle base that registers with its host on construction and allows a single initialize call,
 * which runs onInitialize and then notifies the host.
 */
package unnamed;

public abstract class InitializableBase extends ActivityContextWrapper {

    public InitializableBase(ContextHolder holder) {
        super(holder);
        host.registerComponent();
    }

    public final void checkInitialized() {
        if (!isInitialized())
            throw new IllegalStateException("Not initialized");
    }

    public final void initialize() {
        if (isInitialized())
            throw new IllegalStateException("Can't initialize twice");
        onInitialize();
        host.onComponentInitialized();
        // Set last, so a throw from onInitialize leaves it false and initialize may be retried.
        initialized = true;
    }

    public abstract boolean onInitialize();

    public boolean initialized;

    public final boolean isInitialized() {
        return initialized;
    }
}
