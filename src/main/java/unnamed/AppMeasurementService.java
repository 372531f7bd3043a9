/*
 * Holds three public AppContext fields and declares static helpers that take the service as their
 * first argument, beside instance methods that send a user property, set the current record and
 * request values. Each method throws UnsupportedOperationException when called.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

// Smallest piece that the renamed Play-services/Firebase copies in this package need; it holds only the members they use.
public class AppMeasurementService {
    /**
     * appContext, app and host have the same type; nothing here assigns them, so each is null
     * until set from outside.
     */
    public AppContext appContext;
    public AppContext app;
    public AppContext host;

    public static InstanceIdClient getInstanceIdClient(AppMeasurementService service) { throw new UnsupportedOperationException(); }

    public static InstanceIdClient getClient(AppMeasurementService service) { throw new UnsupportedOperationException(); }

    public static void recordAppInstanceId(AppMeasurementService service) { throw new UnsupportedOperationException(); }

    public static void releaseClient(AppMeasurementService service) { throw new UnsupportedOperationException(); }

    public static void onDataSent(AppMeasurementService service) { throw new UnsupportedOperationException(); }

    public void sendUserProperty(InstanceIdClient client, UserAttribute attribute, AppIdRequest request) { throw new UnsupportedOperationException(); }

    public void setCurrentRecord(UserPropertyRecord record) { throw new UnsupportedOperationException(); }

    /**
     * Returns nothing; its only place for a result is the AtomicReference argument, as in
     * AppContext.Database.clearPendingSession.
     */
    public void requestValues(AtomicReference<?> result, String appId, String name, String value, boolean flag) { throw new UnsupportedOperationException(); }

    public void R(EventType listener) { throw new UnsupportedOperationException(); }

    public void V(EventType listener, String name, String value, boolean flag) { throw new UnsupportedOperationException(); }

    public void p(EventType listener, EventParams params, String origin) { throw new UnsupportedOperationException(); }
}
