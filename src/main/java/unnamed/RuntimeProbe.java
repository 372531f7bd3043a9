/*
 * Looks up classes by name once at class load: whether libcore.io.Memory exists and whether
 * Robolectric is on the classpath, caching both in static fields.
 */
package unnamed;

public final class RuntimeProbe {

    public static final Class<?> MEMORY_CLASS;
    public static final boolean ROBOLECTRIC;

    static {
        MEMORY_CLASS = findClass("libcore.io.Memory");
        ROBOLECTRIC = (findClass("org.robolectric.Robolectric") != null);
    }

    public static <T> Class<T> findClass(String fqn) {
        Class<T> found;

        try {
            found = (Class<T>) Class.forName(fqn);
        } catch (Throwable e) {
            found = null;
        }

        return found;
    }

    public static boolean isPlainAndroid() {
        // libcore.io.Memory must be present and the runtime must not be Robolectric
        return MEMORY_CLASS != null && !ROBOLECTRIC;
    }

    public static Class<?> getMemoryClass() {
        return MEMORY_CLASS;
    }
}
