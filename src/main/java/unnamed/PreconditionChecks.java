package unnamed;

// Smallest piece that the renamed Play-services/Firebase copies in this package need; it holds only the members they use.
public final class PreconditionChecks {
    public static void validate(AppIdRequest request) {
        Preconditions2.checkNotNull(request);
    }
}
