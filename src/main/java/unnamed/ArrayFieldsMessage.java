/*
 * A message with five repeated fields, numbered 1 to 5: two string arrays, an int array and two
 * long arrays. It can serialize, size, compare, hash and deep-copy them. writeTo and computeSize
 * walk the arrays in the same order and skip the same null strings, so the computed size matches
 * the bytes written. Both methods also include whatever the superclass contributes. clone,
 * copyMessage and copyExtendable all end in deepCopy.
 */
package unnamed;

import java.io.IOException;

public final class ArrayFieldsMessage extends ExtendableMessage implements Cloneable {
    public String[] strings;
    public String[] extraStrings;
    public int[] ints;
    public long[] longs;
    public long[] extraLongs;

    public ArrayFieldsMessage() {
        // Fields start on the shared default arrays, not null. writeTo, computeSize and deepCopy
        // still accept null and treat it like an empty array.
        strings = ProtoDefaults.DEFAULT_STRINGS;
        extraStrings = ProtoDefaults.DEFAULT_STRINGS;
        ints = ProtoDefaults.DEFAULT_INTS;
        longs = ProtoDefaults.DEFAULT_LONGS;
        extraLongs = ProtoDefaults.DEFAULT_LONGS;

        unknownFields = null;
        memoizedSize = -1;
    }

    @Override
    public final void writeTo(ProtoWriter output) throws IOException {
        // Each string is written as its own field-1 entry and null elements are dropped, so {"a",
        // null} writes one entry.
        if (strings != null && strings.length > 0) {
            for (int i = 0; i < strings.length; i++) {
                final String string = strings[i];
                if (string != null) {
                    output.writeString(1, string);
                }
            }
        }
        if (extraStrings != null && extraStrings.length > 0) {
            for (int i = 0; i < extraStrings.length; i++) {
                final String extraString = extraStrings[i];
                if (extraString != null) {
                    output.writeString(2, extraString);
                }
            }
        }
        // Each int and long goes out as a separate tagged value, one per element, rather than as
        // one packed block.
        if (ints != null && ints.length > 0) {
            for (int i = 0; i < ints.length; i++) {
                output.writeInt32(3, ints[i]);
            }
        }
        if (longs != null && longs.length > 0) {
            for (int i = 0; i < longs.length; i++) {
                output.writeInt64(4, longs[i]);
            }
        }
        if (extraLongs != null && extraLongs.length > 0) {
            for (int i = 0; i < extraLongs.length; i++) {
                output.writeInt64(5, extraLongs[i]);
            }
        }
        // The superclass output is written after the five fields.
        super.writeTo(output);
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        return deepCopy();
    }

    @Override
    public final int computeSize() {
        // Starts from the superclass's size so that its part of the output is counted too.
        int size = super.computeSize();
        if (strings != null && strings.length > 0) {
            int dataSize = 0;
            int strCount = 0;
            for (int i = 0; i < strings.length; i++) {
                String element = strings[i];
                if (element != null) {
                    strCount++;
                    dataSize += ProtoWriter.computeStringSize(element);
                }
            }
            // strCount * 1 adds one tag byte per written string, since field numbers 1 to 5 keep
            // every tag in a single byte. For example, {"ab", null} counts one tag byte plus
            // computeStringSize("ab").
            size = size + dataSize + strCount * 1;
        }
        if (extraStrings != null && extraStrings.length > 0) {
            int dataSize = 0;
            int strCount = 0;
            for (int i = 0; i < extraStrings.length; i++) {
                String element = extraStrings[i];
                if (element != null) {
                    strCount++;
                    dataSize += ProtoWriter.computeStringSize(element);
                }
            }
            size = size + dataSize + strCount * 1;
        }
        // Every int and long is counted because writeTo skips none of them. This keeps the
        // per-element tag count equal to the array length.
        if (ints != null && ints.length > 0) {
            int dataSize = 0;
            for (int i = 0; i < ints.length; i++) {
                dataSize += ProtoWriter.computeInt32Size(ints[i]);
            }
            size = size + dataSize + ints.length * 1;
        }
        if (longs != null && longs.length > 0) {
            int dataSize = 0;
            for (int i = 0; i < longs.length; i++) {
                dataSize += ProtoWriter.computeInt64Size(longs[i]);
            }
            size = size + dataSize + longs.length * 1;
        }
        if (extraLongs != null && extraLongs.length > 0) {
            int dataSize = 0;
            for (int i = 0; i < extraLongs.length; i++) {
                dataSize += ProtoWriter.computeInt64Size(extraLongs[i]);
            }
            size = size + dataSize + extraLongs.length * 1;
        }
        return size;
    }

    @Override // java.lang.Object
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof ArrayFieldsMessage)) {
            return false;
        }
        ArrayFieldsMessage that = (ArrayFieldsMessage) other;
        if (!ArrayUtils.equalsObjects(strings, that.strings)) {
            return false;
        }
        if (!ArrayUtils.equalsObjects(extraStrings, that.extraStrings)) {
            return false;
        }
        if (!ArrayUtils.equalsInts(ints, that.ints)) {
            return false;
        }
        if (!ArrayUtils.equalsLongs(longs, that.longs)) {
            return false;
        }
        if (!ArrayUtils.equalsLongs(extraLongs, that.extraLongs)) {
            return false;
        }
        if (unknownFields == null || unknownFields.isEmpty()) {
            return that.unknownFields == null || that.unknownFields.isEmpty();
        } else {
            return unknownFields.equals(that.unknownFields);
        }
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Mirrors equals: null or empty unknownFields contribute 0, so messages that equals treats
        // alike get the same hash. The hash starts from the class name's hash and folds in each
        // array with a factor of 31.
        return ((unknownFields == null || unknownFields.isEmpty()) ? 0 : unknownFields.hashCode()) + ((((((((((((ArrayFieldsMessage.class.getName().hashCode() + 527) * 31) + ArrayUtils.hashObjects(strings)) * 31) + ArrayUtils.hashObjects(extraStrings)) * 31) + ArrayUtils.hashInts(ints)) * 31) + ArrayUtils.hashLongs(longs)) * 31) + ArrayUtils.hashLongs(extraLongs)) * 31);
    }

    @Override
    public final LiteMessage copyMessage() throws CloneNotSupportedException {
        return (ArrayFieldsMessage) clone();
    }

    @Override
    public final ExtendableMessage copyExtendable() throws CloneNotSupportedException {
        return (ArrayFieldsMessage) clone();
    }

    /**
     * Calls super.copyExtendable rather than this class's override, which would route back through
     * clone into deepCopy without end. Only non-empty arrays are cloned, so null or empty arrays
     * stay shared with the copy. String elements are not copied, which String immutability allows.
     */
    public final ArrayFieldsMessage deepCopy() {
        try {
            ArrayFieldsMessage copy = (ArrayFieldsMessage) super.copyExtendable();
            if (strings != null && strings.length > 0) {
                copy.strings = (String[]) strings.clone();
            }
            if (extraStrings != null && extraStrings.length > 0) {
                copy.extraStrings = (String[]) extraStrings.clone();
            }
            if (ints != null && ints.length > 0) {
                copy.ints = (int[]) ints.clone();
            }
            if (longs != null && longs.length > 0) {
                copy.longs = (long[]) longs.clone();
            }
            if (extraLongs != null && extraLongs.length > 0) {
                copy.extraLongs = (long[]) extraLongs.clone();
            }
            return copy;
        } catch (CloneNotSupportedException e) {
            // CloneNotSupportedException is treated as impossible here and rethrown as an
            // AssertionError, so deepCopy declares no checked exception.
            throw new AssertionError(e);
        }
    }
}
