package unnamed;

// Smallest piece that the renamed Play-services/Firebase copies in this package need; it holds only the members they use.
// The measurement configuration that AppContext.getConfig()/getSettings() and AppMeasurement.getConfig() return.
public class MeasurementConfig {
    public boolean skipsEngagementTracking() { throw new UnsupportedOperationException(); }

    public boolean isFeatureEnabled(String appId, ConfigFlag<Boolean> flag) { throw new UnsupportedOperationException(); }

    public MeasurementConfig getFeatures() { throw new UnsupportedOperationException(); }

    public boolean isEnabled(String appId, ConfigFlag<Boolean> flag) { throw new UnsupportedOperationException(); }

    public Object getValue(String appId, ConfigFlag<?> flag) { throw new UnsupportedOperationException(); }
}
