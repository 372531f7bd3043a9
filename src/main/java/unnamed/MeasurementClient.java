package unnamed;

// Smallest piece that the renamed Play-services/Firebase copies in this package need; it holds only the members they use.
public class MeasurementClient {
    public static InstanceIdClient getService(MeasurementClient client) { throw new UnsupportedOperationException(); }
}
