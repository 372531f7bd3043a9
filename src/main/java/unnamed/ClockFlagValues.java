package unnamed;

// Smallest piece that the renamed Play-services/Firebase copies in this package need; it holds only the members they use.
public final class ClockFlagValues {
    public static Object value() {
        return null;
    }
}
