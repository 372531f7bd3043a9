package unnamed;

// Smallest piece that the renamed Play-services/Firebase copies in this package need; it holds only the members they use.
public abstract class DeferredTask {
    public DeferredTask(k91 manager) {
    }

    public abstract void execute();
}
