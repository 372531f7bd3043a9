/*
 * Null-tolerant equality and hash helpers for int, long, object and byte-array arrays, plus a
 * clone of a message's unknown fields. Each equals method treats a null array like an empty one.
 * Each hash method is built to agree with its equals partner, so arrays equal by these rules get
 * equal hashes as long as the elements keep the equals/hashCode contract. The object and
 * byte-array variants also ignore null elements wherever they sit.
 */
package unnamed;

import java.nio.charset.Charset;
import java.util.Arrays;

public final class ArrayUtils {
    public static final Charset UTF8 = Charset.forName("UTF-8");
    public static final Charset ISO_8859_1 = Charset.forName("ISO-8859-1");
    public static final Object lock = new Object();

    public static boolean equalsInts(int[] a, int[] b) {
        // Empty is checked alongside null so that a null and a zero-length array compare equal,
        // where Arrays.equals alone would say false.
        if (a == null || a.length == 0) {
            return b == null || b.length == 0;
        }
        return Arrays.equals(a, b);
    }

    public static boolean equalsLongs(long[] a, long[] b) {
        if (a == null || a.length == 0) {
            return b == null || b.length == 0;
        }
        return Arrays.equals(a, b);
    }

    public static boolean equalsObjects(Object[] a, Object[] b) {
        int aSize = a == null ? 0 : a.length;
        int bSize = b == null ? 0 : b.length;

        int aIndex = 0;
        int bIndex = 0;

        while (true) {
            // Nulls are skipped on both sides, so {x, null, y} equals {null, x, y}; only the order
            // of the non-null elements matters.
            while (aIndex < aSize && null == a[aIndex]) {
                ++aIndex;
            }

            while (bIndex < bSize && null == b[bIndex]) {
                ++bIndex;
            }

            boolean aDone = aIndex >= aSize;
            boolean bDone = bIndex >= bSize;

            // Both sets empty -> same.
            if (aDone && bDone) {
                return true;
            }

            // One set finished before the other.
            if (aDone != bDone) {
                return false;
            }

            // Both indexes point at non-null elements here, so calling equals on a's element
            // cannot throw.
            if (!a[aIndex].equals(b[bIndex])) {
                return false;
            }

            ++aIndex;
            ++bIndex;
        }
    }

    public static int hashInts(int[] array) {
        // Arrays.hashCode gives 1 for an empty array, so empty is mapped to 0 to match null,
        // because equalsInts treats the two as equal.
        if (array == null || array.length == 0) {
            return 0;
        }
        return Arrays.hashCode(array);
    }

    public static int hashLongs(long[] array) {
        if (array == null || array.length == 0) {
            return 0;
        }
        return Arrays.hashCode(array);
    }

    public static int hashObjects(Object[] array) {
        int calc = 0;
        int size = array == null ? 0 : array.length;

        for(int i = 0; i < size; ++i) {
            Object val = array[i];
            // Null elements are skipped to match equalsObjects; e.g. element hashes 2 and 5 give
            // 2*31+5 = 67, with or without nulls between them.
            if (val != null) {
                calc = calc * 31 + val.hashCode();
            }
        }

        return calc;
    }

    public static int hashByteArrays(byte[][] array) {
        int calc = 0;
        int size = array == null ? 0 : array.length;

        for(int i = 0; i < size; ++i) {
            byte[] bytes = array[i];
            if (bytes != null) {
                calc = calc * 31 + Arrays.hashCode(bytes);
            }
        }

        return calc;
    }

    /**
     * Leaves to.unknownFields unchanged when from has none.
     */
    public static void copyMessage(ExtendableMessage from, ExtendableMessage to) throws CloneNotSupportedException {
        if (from.unknownFields != null) {
            // The clone result is cast to IntSparseArray, and a CloneNotSupportedException from
            // clone propagates to the caller.
            to.unknownFields = (IntSparseArray)from.unknownFields.clone();
        }
    }

    public static boolean equalsByteArrays(byte[][] a, byte[][] b) {
        int aSize = a == null ? 0 : a.length;
        int bSize = b == null ? 0 : b.length;

        int aIndex = 0;
        int bIndex = 0;

        while(true) {
            while (aIndex < aSize && null == a[aIndex]) {
                ++aIndex;
            }

            while (bIndex < bSize && null == b[bIndex]) {
                ++bIndex;
            }

            boolean aDone = aIndex >= aSize;
            boolean bDone = bIndex >= bSize;

            if (aDone && bDone) {
                return true;
            }

            if (aDone != bDone) {
                return false;
            }

            if (!Arrays.equals(a[aIndex], b[bIndex])) {
                return false;
            }

            ++aIndex;
            ++bIndex;
        }
    }
}
