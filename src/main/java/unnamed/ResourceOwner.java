package unnamed;

// Smallest piece that the renamed Play-services/Firebase copies in this package need; it holds only the members they use.
public class ResourceOwner {
    public static void setCallback(ResourceOwner owner, Object callback) { throw new UnsupportedOperationException(); }

    public static void onReleased(ResourceOwner owner) { throw new UnsupportedOperationException(); }
}
