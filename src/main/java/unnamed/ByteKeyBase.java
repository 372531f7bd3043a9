package unnamed;

// Smallest piece that the renamed Play-services/Firebase copies in this package need; it holds only the members they use.
public abstract class ByteKeyBase {
    public ByteKeyBase(byte[] prefix) {
    }

    public abstract byte[] getData();
}
