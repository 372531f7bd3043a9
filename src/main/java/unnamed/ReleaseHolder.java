package unnamed;

// Smallest piece that the renamed Play-services/Firebase copies in this package need; it holds only the members they use.
public class ReleaseHolder {
    public ResourceOwner owner;
    public MeasurementServiceClient client;

    public static void setConnecting(ReleaseHolder holder, boolean connecting) { throw new UnsupportedOperationException(); }
}
