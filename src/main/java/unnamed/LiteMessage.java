package unnamed;

import java.io.IOException;

/**
 * The message base under ExtendableMessage and the renamed Play-services/Firebase messages. Like a
 * nano message's base, it writes nothing and sizes to 0: subclasses write their own fields.
 */
public abstract class LiteMessage implements Cloneable {
    public volatile int memoizedSize = -1;

    public void writeTo(ProtoWriter output) throws IOException {
    }

    public int computeSize() {
        return 0;
    }

    public int getSerializedSize() {
        return computeSize();
    }

    public static void writeToByteArray(LiteMessage message, byte[] data, int offset, int length) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public LiteMessage copyMessage() throws CloneNotSupportedException {
        return (LiteMessage) super.clone();
    }
}
