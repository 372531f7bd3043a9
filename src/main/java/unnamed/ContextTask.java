package unnamed;

// Smallest piece that the renamed Play-services/Firebase copies in this package need; it holds only the members they use.
public abstract class ContextTask {
    public ContextTask(ContextAware context) {
    }

    public abstract void execute();
}
