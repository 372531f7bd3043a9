package unnamed;

// Smallest piece that the renamed Play-services/Firebase copies in this package need; it holds only the members they use.
public class ContextHolder {
    public AppContext getHost() { throw new UnsupportedOperationException(); }

    public static AppContext getHost(ContextHolder holder) { return holder.getHost(); }

    public void registerComponent() { throw new UnsupportedOperationException(); }

    public void onComponentInitialized() { throw new UnsupportedOperationException(); }

    public TaskScheduler getScheduler() { throw new UnsupportedOperationException(); }
}
