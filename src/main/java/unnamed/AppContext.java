/*
 * Groups a set of accessors with the small interfaces they return: a Logger whose methods each
 * give a Channel for one level, a Prefs holder of typed Pref fields, and identity, clock,
 * timestamp, task, event-store and database hooks. Several accessors share a return type in pairs
 * or triples, such as getPreferences, getPrefs and preferences, or getClock and clock. Every
 * method on the class and on Prefs throws UnsupportedOperationException when called.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

// Smallest piece that the renamed Play-services/Firebase copies in this package need; it holds only the members they use.
public class AppContext {
    public Logger getLogger() { throw new UnsupportedOperationException(); }

    public Logger logger() { throw new UnsupportedOperationException(); }

    public Prefs getPreferences() { throw new UnsupportedOperationException(); }

    public Prefs getPrefs() { throw new UnsupportedOperationException(); }

    public Prefs preferences() { throw new UnsupportedOperationException(); }

    public Identity getMeasurement() { throw new UnsupportedOperationException(); }

    public Identity getIdentity() { throw new UnsupportedOperationException(); }

    public TaskTracker getTaskTracker() { throw new UnsupportedOperationException(); }

    public MeasurementConfig getConfig() { throw new UnsupportedOperationException(); }

    public MeasurementConfig getSettings() { throw new UnsupportedOperationException(); }

    public CacheHost getScreenTracker() { throw new UnsupportedOperationException(); }

    public DeferredLinkService getEventLogger() { throw new UnsupportedOperationException(); }

    public DeferredLinkService getDeferredLinkService() { throw new UnsupportedOperationException(); }

    public TimestampTracker getTimestampTracker() { throw new UnsupportedOperationException(); }

    public Clock getClock() { throw new UnsupportedOperationException(); }

    public Clock clock() { throw new UnsupportedOperationException(); }

    public EventStore getEventStore() { throw new UnsupportedOperationException(); }

    public Database getDatabase() { throw new UnsupportedOperationException(); }

    public AppMeasurementService getServiceClient() { throw new UnsupportedOperationException(); }

    public AppMeasurementService L() { throw new UnsupportedOperationException(); }

    public void prepareRetry() { throw new UnsupportedOperationException(); }

    public void fetchDeferredDeepLink() { throw new UnsupportedOperationException(); }

    /**
     * A caller picks the level first and then logs through the returned Channel, as in
     * logger.warn().log(message, args); errors and error are separate methods here.
     */
    public interface Logger {
        Channel info();

        Channel warn();

        Channel error();

        Channel errors();

        Channel debug();

        Channel verbose();
    }

    public interface Channel {
        /**
         * Takes a message plus any number of arguments, while logValue takes exactly one value.
         */
        void log(String message, Object... args);

        void logValue(String message, Object value);
    }

    /**
     * A readable and writable value of type T; Prefs exposes its settings as fields of this type,
     * so callers read and write through the field's get and set, not through Prefs.
     */
    public interface Pref<T> {
        T get();

        void set(T value);
    }

    public interface Consent {
        boolean isAnalyticsStorageGranted();
    }

    /**
     * Its five fields are public and not final, and nothing here assigns them, so each is null
     * until something outside sets it.
     */
    public static class Prefs {
        public Pref<String> appInstanceId;
        public Pref<Boolean> backgroundFlag;
        public Pref<Boolean> pendingFlag;
        public Pref<Boolean> deepLinkRetrieved;
        public Pref<Long> deepLinkRetries;

        public Consent getConsentSettings() { throw new UnsupportedOperationException(); }
    }

    public interface Identity {
        void setAppInstanceId(String appInstanceId);

        String getAppId();
    }

    /**
     * Reports an outcome as a String against an EventType.
     */
    public interface TaskTracker {
        void finish(EventType eventType, String result);
    }

    /**
     * Both methods take a name and a time, so entries are addressed by name.
     */
    public interface TimestampTracker {
        void record(String name, long time);

        void clear(String name, long time);
    }

    public interface Clock {
        long now();
    }

    public interface EventStore {
        long getLastTimestamp();
    }

    /**
     * Gives its result through the AtomicReference argument rather than a return value.
     */
    public interface Database {
        void clearPendingSession(AtomicReference<?> result);
    }
}
