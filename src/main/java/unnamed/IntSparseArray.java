/*
 * Int-keyed container of bd0 values kept in the parallel arrays keys and values, with size
 * counting the slots in use. Copying, equality and hashing read only the first size slots and
 * compare entries position by position, so two arrays holding the same pairs in a different order
 * are not equal.
 */
package unnamed;

public final class IntSparseArray implements Cloneable
{
    public static final bd0 EMPTY = new bd0();

    public boolean garbage = false;

    public int[] keys;

    public bd0[] values;

    public int size;

    public IntSparseArray()
    {
        this(10);
    }

    /**
     * Rounds the requested byte size up to the first 2^i - 12 that fits, then divides by four; for
     * 10 entries, 40 bytes becomes 64 - 12 = 52, giving capacity 13, and a request of 0 gives 4
     * bytes, capacity 1.
     */
    public IntSparseArray(int initialCapacity)
    {
        int idealByteSize = initialCapacity << 2;

        for (int i = 4; i < 32; i++) {
            if (idealByteSize <= (1 << i) - 12) {
                idealByteSize = (1 << i) - 12;
                break;
            }
        }

        initialCapacity = idealByteSize / 4;

        keys = new int[initialCapacity];
        values = new bd0[initialCapacity];
        size = 0;
    }

    public final boolean isEmpty()
    {
        return size == 0;
    }

    public final int size()
    {
        return size;
    }

    public final bd0 valueAt(int index)
    {
        return values[index];
    }

    @Override
    public final Object clone() throws CloneNotSupportedException
    {
        // The clone's arrays are sized from size, so spare capacity is not carried over; null
        // values stay null and the others are cloned one by one.
        int N = size;
        IntSparseArray clone = new IntSparseArray(N);
        System.arraycopy(keys, 0, clone.keys, 0, N);
        for (int i = 0; i < N; ++i) {
            if (values[i] != null) {
                clone.values[i] = (bd0) values[i].clone();
            }
        }
        clone.size = N;
        return clone;
    }

    @Override
    public final boolean equals(Object obj)
    {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof IntSparseArray)) {
            return false;
        }
        IntSparseArray other = (IntSparseArray) obj;
        if (size != other.size) {
            return false;
        }

        int[] thisKeys = keys;
        int[] thatKeys = other.keys;
        for (int i = 0, size = this.size; i < size; i++) {
            if (thisKeys[i] != thatKeys[i]) {
                return false;
            }
        }

        bd0[] thisValues = values;
        bd0[] thatValues = other.values;
        for (int i = 0, size = this.size; i < size; i++) {
            // Requires non-null values in the first size slots, since equals is called on each of
            // them.
            if (!thisValues[i].equals(thatValues[i])) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode()
    {
        int hash = 17;
        for (int i = 0, size = this.size; i < size; i++) {
            // Folds in each key and then its value's hash, with the same non-null requirement as
            // equals.
            hash = 31 * (31 * hash + keys[i]) + values[i].hashCode();
        }
        return hash;
    }
}
