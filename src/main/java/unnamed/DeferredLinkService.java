/*
 * Declares a ServiceComponent with three public AppContext fields and methods for user properties,
 * conditional user properties, app and screen ids, prefix checks, event logging and cleanup. Every
 * method body throws UnsupportedOperationException, so any call fails at run time and only the
 * signatures and fields can be used.
 */
package unnamed;

import android.os.Bundle;
import java.util.List;
import java.util.Map;

// Smallest piece that the renamed Play-services/Firebase copies in this package need; it holds only the members they use.
public class DeferredLinkService extends ServiceComponent {
    /**
     * The three fields are public and plain; nothing in this class reads or sets them.
     */
    public AppContext appMeasurement;
    public AppContext host;
    public AppContext owner;

    public void setConditionalUserProperty(Bundle bundle) { throw new UnsupportedOperationException(); }

    public String getAppInstanceId() { throw new UnsupportedOperationException(); }

    public String getGmpAppId() { throw new UnsupportedOperationException(); }

    public List<Bundle> getConditionalUserProperties(String origin, String prefix) { throw new UnsupportedOperationException(); }

    public Map<String, Object> getUserProperties(String origin, String prefix, boolean includeInternal) { throw new UnsupportedOperationException(); }

    public String getCurrentScreenId() { throw new UnsupportedOperationException(); }

    public void validatePrefix(String prefix) { throw new UnsupportedOperationException(); }

    public void addConditionalUserProperty(String origin, String name, Bundle value) { throw new UnsupportedOperationException(); }

    public void logEventInternal(String domain, String event, Bundle bundle) { throw new UnsupportedOperationException(); }

    /**
     * Like every method here, this throws before it reads any argument.
     */
    public void logEvent(String origin, String name, long timestamp, Bundle params) { throw new UnsupportedOperationException(); }

    public void cleanup(long time, boolean clearSession) { throw new UnsupportedOperationException(); }
}
