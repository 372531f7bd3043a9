package unnamed;

// Smallest piece that the renamed Play-services/Firebase copies in this package need; it holds only the members they use.
public final class Threads {
    public static void assertMainThread() {
        if (!ThreadChecks.isMainThread()) throw new IllegalStateException("Must be called on the main thread");
    }
}
