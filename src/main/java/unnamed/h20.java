package unnamed;

// Smallest piece that the renamed Play-services/Firebase copies in this package need; it holds only the members they use.
public abstract class h20 extends AbstractSafeParcelable {
}
