/*
 * Key whose base class receives a copy of the first 25 bytes, while getData returns the full array
 * held in data.
 */
package unnamed;

import java.util.Arrays;

public final class ByteKey extends ByteKeyBase{
    public final byte[] data;

    public ByteKey(byte[] data) {
        // Arrays.copyOfRange pads with zero bytes when data is shorter than 25, so a 10-byte array
        // gives the base 10 data bytes and 15 zeros.
        super(Arrays.copyOfRange(data, 0, 25));
        this.data = data;
    }

    @Override
    public final byte[] getData() {
        return data;
    }
}
