/*
 * Read-only list view over another LazyStringList: reads, size and byte-string access go straight
 * to the delegate, and iteration uses iterator classes built on this view. Because it extends
 * AbstractList without overriding add, set or remove, those calls throw
 * UnsupportedOperationException, and getUnmodifiableView returns the view itself.
 */
package unnamed;

import java.util.AbstractList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

public final class LazyStringListView extends AbstractList implements LazyStringList, RandomAccess {

    public final LazyStringList delegate;

    public LazyStringListView(LazyStringList delegate) {
        this.delegate = delegate;
    }

    public static LazyStringList getDelegate(LazyStringListView view) {
        return view.delegate;
    }

    @Override
    public final LazyStringList getUnmodifiableView() {
        // Already unmodifiable, so no new wrapper is made.
        return this;
    }

    @Override
    public final List<?> getUnderlyingList() {
        return delegate.getUnderlyingList();
    }

    @Override
    public final Object getByteString(int index) {
        return delegate.getByteString(index);
    }

    @Override
    public final Object get(int index) {
        // The cast means a non-String element in the delegate surfaces here as a
        // ClassCastException.
        return (String) delegate.get(index);
    }

    @Override
    public final int size() {
        return delegate.size();
    }

    @Override
    public final Iterator<String> iterator() {
        return new LazyStringIterator(this);
    }

    @Override
    public final ListIterator<String> listIterator(int index) {
        return new LazyStringListIterator(this, index);
    }
}
