/*
 * Walks an ItemList by index from 0. It reads size() on every call, so the bounds follow the
 * list's current length.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class ItemIterator implements Iterator {
    public final ItemList source;
    public int position;

    @Override
    public final boolean hasNext() {
        return this.position < this.source.size();
    }

    @Override
    public final Object next() {
        if (this.position >= this.source.size()) {
            int i = this.position;
            // With 3 items and position 3, the message reads "Out of bounds index: 3", and
            // position does not advance.
            throw new NoSuchElementException(new StringBuilder(32).append("Out of bounds index: ").append(i).toString());
        }
        ItemList itemList = this.source;
        int i2 = this.position;
        this.position = i2 + 1;
        return itemList.get(i2);
    }

    public ItemIterator(ItemList itemList) {
        this.source = itemList;
        this.position = 0;
    }
}
