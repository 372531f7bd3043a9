/*
 * An AbstractAnalytics that hands every call on to an AnalyticsBackend, unchanged. Each override
 * only forwards its arguments and returns the backend's result, so all counting, storing, scoping
 * and querying happens in the delegate. The class keeps no state of its own beyond that one
 * reference, which is set once in the constructor and cannot be null.
 */
package unnamed;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

public final class ForwardingAnalytics extends AbstractAnalytics {
    /**
     * Receives every call; it is final and assigned only in the constructor.
     */
    public final AnalyticsBackend delegate;
    @Override
    public final int getCountByName(String name) {
        return this.delegate.getCountByName(name);
    }

    @Override
    public final long getTimestamp() {
        return this.delegate.getTimestamp();
    }

    @Override
    public final void removeByName(String name) {
        this.delegate.removeByName(name);
    }

    @Override
    public final void logEvent(String str, String str2, Bundle bundle) {
        this.delegate.logEvent(str, str2, bundle);
    }

    @Override
    public final String getOrigin() {
        return this.delegate.getOrigin();
    }

    @Override
    public final String getCurrentScope() {
        return this.delegate.getCurrentScope();
    }

    @Override
    public final List<Bundle> queryBundles(String str, String str2) {
        return this.delegate.queryBundles(str, str2);
    }

    @Override
    public final Map<String, Object> queryValues(String directMassageKey, String appInstanceInfo, boolean consentState) {
        return this.delegate.queryValues(directMassageKey, appInstanceInfo, consentState);
    }

    @Override
    public final String getSessionId() {
        return this.delegate.getSessionId();
    }

    public ForwardingAnalytics(AnalyticsBackend subscriberCookie) {
        // The superclass gets null, so any behaviour that depends on its argument is not used
        // here; all the work goes through delegate.
        super(null);
        // Rejects a null backend at construction, so the forwarding methods never need their own
        // null checks.
        Preconditions2.checkNotNull(subscriberCookie);
        this.delegate = subscriberCookie;
    }

    @Override
    public final void setScope(String str) {
        this.delegate.setScope(str);
    }

    @Override
    public final void addBundle(Bundle bundle) {
        this.delegate.addBundle(bundle);
    }

    @Override
    public final void putEntry(String str, String str2, Bundle bundle) {
        this.delegate.putEntry(str, str2, bundle);
    }

    @Override
    public final String getTopic() {
        return this.delegate.getTopic();
    }
}
