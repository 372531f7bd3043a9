/*
 * Holds a named configuration value that resolves from an override, a per-flag provider or a
 * default. On the main thread, get only reads the cached refreshedValue. On other threads, get
 * first refreshes that cache for every flag from ValueKeys.getAllFlags, then asks its own provider
 * directly. REFRESH_LOCK is shared by all flags and orders those cache writes against main-thread
 * reads.
 */
package unnamed;

import java.util.List;

public final class ConfigFlag<V> {
    public static final Object REFRESH_LOCK = new Object();
    public final Object lock = new Object();
    public volatile V value = null;
    public volatile V refreshedValue = null;
    public final V defaultValue;
    public final V fallbackValue;
    public final String name;
    public final Provider<V> provider;

    public final String getName() {
        return name;
    }

    public final V get(V overrideValue) {
        synchronized (lock) {
        }
        // A non-null override always wins, before any provider is consulted.
        if (overrideValue != null) {
            return overrideValue;
        }

        // Without a FlagContext instance, no provider is called and the default is returned.
        if (FlagContext.instance != null) {
            synchronized (REFRESH_LOCK) {
                if (ThreadChecks.isMainThread()) {
                    // The main thread never runs providers; until the first refresh the cache is
                    // null and the default is used.
                    if (this.refreshedValue == null) {
                        return defaultValue;
                    }
                    return refreshedValue;
                }
            }
            // A SecurityException ends the refresh, so flags not yet reached keep their previous
            // cached value.
            try {
                List<ConfigFlag> flags = (List<ConfigFlag>) ValueKeys.getAllFlags();
                for (ConfigFlag flag : flags) {
                    if (ThreadChecks.isMainThread()) {
                        throw new IllegalStateException("Refreshing flag cache must be done on a worker thread.");
                    }
                    final Provider provider = flag.provider;
                    Object temp = null;
                    // A missing provider, or one that throws IllegalStateException, leaves null in
                    // that flag's cache.
                    if (provider != null) {
                        try {
                            temp = provider.get();
                        } catch (IllegalStateException ignored) {
                        }
                    }
                    synchronized (REFRESH_LOCK) {
                        flag.refreshedValue = temp;
                    }
                }
            } catch (SecurityException ignored) {
            }
            if (this.provider == null) {
                return defaultValue;
            }
            try {
                return provider.get();
            } catch (SecurityException ignored) {
                return defaultValue;
            } catch (IllegalStateException ignored) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public ConfigFlag(String name, Object defaultValue, Object fallbackValue, Provider provider, FlagOptions options) {
        this.name = name;
        this.defaultValue = (V) defaultValue;
        this.fallbackValue = (V) fallbackValue;
        this.provider = provider;
    }
}
