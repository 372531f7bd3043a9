package unnamed;

// Smallest piece that the renamed Play-services/Firebase copies in this package need; it holds only the members they use.
public class MeasurementServiceClient {
    public AppContext host;
    public AppContext app;

    public void checkThread() { throw new UnsupportedOperationException(); }

    public boolean isConnected() { throw new UnsupportedOperationException(); }

    public void disconnect() { throw new UnsupportedOperationException(); }

    public void setService(InstanceIdClient service) { throw new UnsupportedOperationException(); }

    public void bind(InstanceIdClient service) { throw new UnsupportedOperationException(); }
}
