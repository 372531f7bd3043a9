package unnamed;

// Smallest piece that the renamed Play-services/Firebase copies in this package need; it holds only the members they use.
public final class AppSettings {
    public static Object defaultValue() {
        return null;
    }

    public boolean skipsEngagementTracking() {
        return false;
    }

    public boolean isFeatureEnabled(String appId, ConfigFlag<Boolean> flag) {
        return false;
    }

    public FeatureFlags getFeatures() {
        return new FeatureFlags();
    }

    public Object getValue(String appId, ConfigFlag<?> flag) {
        return null;
    }
}
