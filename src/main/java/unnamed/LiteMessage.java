package unnamed;

// Smallest piece that the renamed Play-services/Firebase copies in this package need; it holds only the members they use.
public abstract class LiteMessage {
    public abstract int getSerializedSize();

    public static void writeToByteArray(LiteMessage message, byte[] data, int offset, int length) {
        throw new UnsupportedOperationException();
    }
}
