package unnamed;

// Smallest piece that the renamed Play-services/Firebase copies in this package need; it holds only the members they use.
public class ServiceComponent {
    public AppContext service;

    public void checkThread() { throw new UnsupportedOperationException(); }
}
