/*
 * Byte string backed directly by a byte array, read from index getOffset() for size() bytes; this
 * class uses offset 0 and the full array length. Every index, range, hash, decode and write
 * operation adds getOffset() to reach the array. Substrings share the array through
 * BoundedByteString instead of copying. Equality compares bytes in place when both sides are
 * LiteralByteString, and otherwise hands the comparison to the other object.
 */
package unnamed;

import java.io.IOException;
import java.nio.charset.Charset;

public class LiteralByteString extends ByteString2 {

    /**
     * The bytes that are wrapped.
     */
    public final byte[] bytes;

    /**
     * Creates a {@code LiteralByteString} backed by the given array, without
     * copying.
     *
     * @param bytes array to wrap
     */
    public LiteralByteString(byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    public byte byteAt(int index) {
        return bytes[index];
    }

    @Override
    public int size() {
        return bytes.length;
    }

    @Override
    public final ByteString substring(int beginIndex, int endIndex) {
        // checkRange yields the range length, e.g. substring(2, 5) gives 3 bytes starting at array
        // index getOffset() + 2.
        final int length = ByteString.checkRange(beginIndex, endIndex, size());

        // An empty range returns the shared EMPTY instance rather than a zero-length wrapper.
        if (length == 0) {
            return ByteString.EMPTY;
        }

        return new BoundedByteString(bytes, getOffset() + beginIndex, length);
    }

    @Override
    public final String decodeString(Charset charset) {
        return new String(bytes, getOffset(), size(), charset);
    }

    @Override
    public final boolean isValidUtf8() {
        final int byteOffset = getOffset();
        return Utf8.isValidUtf8(bytes, byteOffset, byteOffset + size());
    }

    @Override
    public final int partialHash(int h, int offset, int length) {
        // Folds length bytes, from offset within this string, into the running hash h.
        return HashUtil.partialHash(h, bytes, getOffset() + offset, length);
    }

    /**
     * Subclasses that view part of the array override this together with size().
     */
    public int getOffset() {
        return 0;
    }


    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof ByteString)) {
            return false;
        }

        // A size mismatch rules out equality before any bytes are read, and two empty strings are
        // equal whatever their arrays hold.
        if (size() != ((ByteString) other).size()) {
            return false;
        }
        if (size() == 0) {
            return true;
        }

        if (other instanceof LiteralByteString) {
            LiteralByteString otherAsLiteral = (LiteralByteString) other;
            // Differing cached hash codes mean the contents differ.
            int thisHash = peekCachedHashCode();
            int thatHash = otherAsLiteral.peekCachedHashCode();
            // Zero means a hash has not been cached yet, so only two nonzero, differing hashes can
            // short-circuit.
            if (thisHash != 0 && thatHash != 0 && thisHash != thatHash) {
                return false;
            }

            return equalsRange((ByteString) other, 0, size());
        } else {
            // For other ByteString types, the other object's own equals decides, so mixed-type
            // comparisons use that type's logic.
            return other.equals(this);
        }
    }

    @Override
    public final boolean equalsRange(ByteString other, int offset, int length) {
        // Both checks are made against the other string, because the requested range is read from
        // it at offset.
        if (length > other.size()) {
            throw new IllegalArgumentException("Length too large: " + length + size());
        }
        if (offset + length > other.size()) {
            throw new IllegalArgumentException(
                    "Ran off end of other: " + offset + ", " + length + ", " + other.size());
        }
        // This range starts at 0; the other range starts at offset.
        if (!(other instanceof LiteralByteString)) {
            // For other types, both sides are cut to matching substrings and compared with equals,
            // which is slower than the direct loop below.
            return other.substring(offset, offset + length).equals(substring(0, length));
        }

        LiteralByteString lbsOther = (LiteralByteString) other;
        byte[] thisBytes = bytes;
        byte[] otherBytes = lbsOther.bytes;
        final int thisLimit = getOffset() + length;
        // Walks both arrays in step, e.g. offset 4 and length 3 compare this[o..o+2] with
        // other[o'+4..o'+6], where o and o' are the two getOffset() values.
        for (int thisIndex = getOffset(), otherIndex = lbsOther.getOffset() + offset;
             (thisIndex < thisLimit);
             ++thisIndex, ++otherIndex) {
            if (thisBytes[thisIndex] != otherBytes[otherIndex]) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final void writeTo(final ByteOutput byteOutput) throws IOException {
        // Hands the backing array range straight to the output, with no copy made here.
        byteOutput.write(bytes, getOffset(), size());
    }

}
