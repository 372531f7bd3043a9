package unnamed;

// Smallest piece that the renamed Play-services/Firebase copies in this package need; it holds only the members they use.
public final class Flag<T> {
    public static <T> Flag<T> ofValue(ConfigFlags flags, String name, T defaultValue, FlagDefault<T> defaultReader) {
        return new Flag<>();
    }

    public static Flag<String> ofString(ConfigFlags flags, String name, String defaultValue) {
        return new Flag<>();
    }

    public static Flag<Boolean> ofBoolean(ConfigFlags flags, String name, boolean defaultValue) {
        return new Flag<>();
    }
}
