/*
 * A growable list of primitive ints exposed as Integer elements: o holds the values, p counts how
 * many are in use, and every mutator calls d() before changing anything. The primitive paths y, F,
 * p and r avoid boxing, and addAll and equals handle another dg by working on its array directly
 * instead of going element by element.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.RandomAccess;

public final class dg extends hf<Integer> implements eg.g, RandomAccess, dh {
    /**
     * Shared zero-length instance; t() is called on it once during class initialisation.
     */
    public static final dg n = new dg(new int[0], 0);
    public int[] o;
    public int p;

    static {
        n.t();
    }

    public dg() {
        this(new int[10], 0);
    }

    @Override
    public eg.g B(int capacity) {
        // Copies into an array of exactly capacity slots; asking for fewer than the current size
        // throws.
        if (capacity < p) {
            throw new IllegalArgumentException();
        }
        return new dg(Arrays.copyOf(o, capacity), p);
    }

    @Override
    public Integer remove(int index) {
        d();
        w(index);
        int[] data = this.o;
        int value = data[index];
        int size = this.p;
        // Later elements shift left by one; removing index 1 from five elements copies the three
        // at 2..4 to 1..3.
        if (index < size - 1) {
            System.arraycopy(data, index + 1, data, index, size - index - 1);
        }
        this.p--;
        modCount++;
        return value;
    }

    @Override
    public Integer set(int index, Integer element) {
        return F(index, element);
    }

    public int F(int index, int element) {
        d();
        w(index);
        int[] data = this.o;
        int previousValue = data[index];
        data[index] = element;
        return previousValue;
    }

    @Override
    public boolean addAll(Collection<? extends Integer> collection) {
        d();
        eg.a(collection);
        if (!(collection instanceof dg)) {
            return super.addAll(collection);
        }
        dg list = (dg) collection;
        int otherSize = list.p;
        if (otherSize == 0) {
            return false;
        }
        int size = this.p;
        // Rejects a combined size beyond Integer.MAX_VALUE; the array then grows to exactly the
        // combined size, leaving no spare slots.
        if (Integer.MAX_VALUE - size < otherSize) {
            throw new OutOfMemoryError();
        }
        int newSize = size + otherSize;
        int[] data = this.o;
        if (newSize > data.length) {
            this.o = Arrays.copyOf(data, newSize);
        }
        System.arraycopy(list.o, 0, this.o, this.p, list.p);
        this.p = newSize;
        modCount++;
        return true;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof dg)) {
            return super.equals(other);
        }
        dg list = (dg) other;
        if (p != list.p) {
            return false;
        }
        int[] otherData = list.o;
        for (int index = 0; index < p; index++) {
            if (this.o[index] != otherData[index]) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void add(int index, Integer element) {
        r(index, element);
    }

    @Override
    public int hashCode() {
        // Same 31-based formula as List.hashCode, since an Integer hashes to its value; [1, 2]
        // gives (1*31+1)*31+2 = 994.
        int result = 1;
        for (int index = 0; index < p; index++) {
            result = result * 31 + o[index];
        }
        return result;
    }

    @Override
    public boolean add(Integer element) {
        // Auto-unboxing makes a null element throw NullPointerException.
        p(element);
        return true;
    }

    public void p(int element) {
        d();
        int size = this.p;
        int[] data = this.o;
        // A full array of 10 is replaced by one of 16.
        if (size == data.length) {
            // grow by half plus one
            int[] newArray = new int[size * 3 / 2 + 1];
            System.arraycopy(data, 0, newArray, 0, size);
            this.o = newArray;
        }
        this.o[this.p++] = element;
    }

    public final void r(int index, int element) {
        d();
        // Accepts 0..p inclusive, so inserting at p appends; with room the tail shifts right in
        // place, otherwise both parts are copied around the gap into a size*3/2+1 array, e.g.
        // capacity 4 holding four elements becomes 7.
        if (index >= 0) {
            int size = this.p;
            if (index <= size) {
                int[] data = this.o;
                if (size < data.length) {
                    System.arraycopy(data, index, data, index + 1, size - index);
                } else {
                    int[] newArray = new int[size * 3 / 2 + 1];
                    System.arraycopy(data, 0, newArray, 0, index);
                    System.arraycopy(this.o, index, newArray, index + 1, this.p - index);
                    this.o = newArray;
                }
                this.o[index] = element;
                this.p++;
                modCount++;
                return;
            }
        }
        throw new IndexOutOfBoundsException(z(index));
    }

    @Override
    public void removeRange(int fromIndex, int toIndex) {
        d();
        // Only the order of the bounds is checked; the tail from toIndex moves down to fromIndex,
        // so removing [1, 3) from six elements leaves four.
        if (toIndex < fromIndex) {
            throw new IndexOutOfBoundsException("toIndex < fromIndex");
        }
        int[] data = this.o;
        System.arraycopy(data, toIndex, data, fromIndex, p - toIndex);
        p -= toIndex - fromIndex;
        modCount++;
    }

    @Override
    public int size() {
        return p;
    }

    public final void w(int index) {
        // Valid indices run from 0 to p-1; the message reads like Index:5, Size:3.
        if (index < 0 || index >= p) {
            throw new IndexOutOfBoundsException(z(index));
        }
    }

    @Override
    public Integer get(int index) {
        return y(index);
    }

    public int y(int index) {
        w(index);
        return o[index];
    }

    public final String z(int index) {
        return "Index:" + index + ", Size:" + p;
    }

    /**
     * Keeps the given array itself rather than a copy, with p as the count of leading slots in
     * use.
     */
    public dg(int[] o, int p) {
        this.o = o;
        this.p = p;
    }

    @Override
    public boolean remove(Object element) {
        d();
        for (int index = 0; index < p; index++) {
            // Calls the argument's equals with each boxed value in turn; a null argument throws
            // NullPointerException, and only the first match is removed.
            if (element.equals(this.o[index])) {
                int[] data = this.o;
                System.arraycopy(data, index + 1, data, index, p - index - 1);
                p--;
                modCount++;
                return true;
            }
        }
        return false;
    }
}
