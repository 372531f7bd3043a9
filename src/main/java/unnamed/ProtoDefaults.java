package unnamed;

/**
 * The shared empty arrays that ArrayFieldsMessage starts its repeated fields with.
 */
public final class ProtoDefaults {
    public static final String[] DEFAULT_STRINGS = new String[0];
    public static final int[] DEFAULT_INTS = new int[0];
    public static final long[] DEFAULT_LONGS = new long[0];

    private ProtoDefaults() {
    }
}
