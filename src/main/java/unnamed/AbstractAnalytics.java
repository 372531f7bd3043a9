/*
 * Declares analytics calls as concrete methods that each throw UnsupportedOperationException. Code
 * typed against this class therefore compiles, while any call that a subclass does not override
 * fails at run time. The class keeps no state of its own.
 */
package unnamed;

import android.os.Bundle;
import java.util.List;
import java.util.Map;

// Smallest piece that the renamed Play-services/Firebase copies in this package need; it holds only the members they use.
// ForwardingAnalytics and AppMeasurementBridge name the same analytics calls differently: both sets are here.
public abstract class AbstractAnalytics {
    /**
     * The descriptor is dropped, and no field keeps it.
     */
    public AbstractAnalytics(String descriptor) {
    }

    public int getCountByName(String name) { throw new UnsupportedOperationException(); }

    public long getTimestamp() { throw new UnsupportedOperationException(); }

    public void removeByName(String name) { throw new UnsupportedOperationException(); }

    /**
     * Shares its origin, name and Bundle parameters with putEntry and addConditionalUserProperty,
     * yet each is a separate method, so overriding one leaves the others throwing.
     */
    public void logEvent(String origin, String name, Bundle params) { throw new UnsupportedOperationException(); }

    public String getOrigin() { throw new UnsupportedOperationException(); }

    public String getCurrentScope() { throw new UnsupportedOperationException(); }

    /**
     * Takes origin and prefix like getConditionalUserProperties, and both return a list of
     * Bundles.
     */
    public List<Bundle> queryBundles(String origin, String prefix) { throw new UnsupportedOperationException(); }

    /**
     * Same parameters and result type as getUserProperties, again as separate methods that must
     * each be overridden.
     */
    public Map<String, Object> queryValues(String origin, String prefix, boolean includeInternal) { throw new UnsupportedOperationException(); }

    public String getSessionId() { throw new UnsupportedOperationException(); }

    public void setScope(String scope) { throw new UnsupportedOperationException(); }

    public void addBundle(Bundle bundle) { throw new UnsupportedOperationException(); }

    public void putEntry(String origin, String name, Bundle params) { throw new UnsupportedOperationException(); }

    public String getTopic() { throw new UnsupportedOperationException(); }

    public void recordEventTimestamp(String name) { throw new UnsupportedOperationException(); }

    public void conditionalUserProperty(Bundle bundle) { throw new UnsupportedOperationException(); }

    public String getAppInstanceId() { throw new UnsupportedOperationException(); }

    public String getGmpAppId() { throw new UnsupportedOperationException(); }

    public List<Bundle> getConditionalUserProperties(String origin, String prefix) { throw new UnsupportedOperationException(); }

    public Map<String, Object> getUserProperties(String origin, String prefix, boolean includeInternal) { throw new UnsupportedOperationException(); }

    public String getAppId() { throw new UnsupportedOperationException(); }

    /**
     * Takes only a name, like removeByName and recordEventTimestamp.
     */
    public void unsetUserProperty(String name) { throw new UnsupportedOperationException(); }

    public String getCurrentScreenId() { throw new UnsupportedOperationException(); }

    public int getMaxEventNameLength(String prefix) { throw new UnsupportedOperationException(); }

    /**
     * Returns a long like getTimestamp, and overriding one does not answer the other.
     */
    public long getLastTimestamp() { throw new UnsupportedOperationException(); }

    public void addConditionalUserProperty(String origin, String name, Bundle value) { throw new UnsupportedOperationException(); }

    /**
     * Its three arguments have the same types, in the same order, as those of logEvent.
     */
    public void logEventInternal(String domain, String event, Bundle bundle) { throw new UnsupportedOperationException(); }
}
