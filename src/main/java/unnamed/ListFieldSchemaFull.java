/*
 * Operates on list fields stored inside message objects at a raw memory offset, read and written
 * through MemoryAccessor. makeImmutable swaps the field for an unmodifiable wrapper. mergeLists
 * appends a source message's list to the target's, first replacing an unmodifiable or view-backed
 * target with a mutable copy.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ListFieldSchemaFull extends ListFieldSchema {

    /**
     * The probe list is random-access, so this is the JDK's random-access unmodifiable wrapper
     * class; wrappers of other lists do not match it.
     */
    public static final Class<?> unmodifiableListClass = Collections.unmodifiableList(
            Collections.emptyList()).getClass();

    @Override
    public final void makeImmutable(Object message, long offset) {
        List<?> list = (List<?>) MemoryAccessor.getObject(message, offset);
        List<?> unmodifiableList;
        // Lazy string lists supply their own read-only view instead of a Collections wrapper.
        if (list instanceof LazyStringList) {
            unmodifiableList = (List<?>) ((LazyStringList) list).getUnmodifiableView();
        } else {
            // Already wrapped: return without writing, so the field is not wrapped twice.
            if (unmodifiableListClass.isAssignableFrom(list.getClass())) {
                return;
            }
            unmodifiableList = Collections.unmodifiableList(list);
        }
        MemoryAccessor.putObject(message, offset, unmodifiableList);
    }

    @Override
    public final <E> void mergeLists(Object target, Object source, long offset) {
        List<E> mergedList;
        List<E> targetList;
        List<E> sourceList = getList(source, offset);
        int size = sourceList.size();
        targetList = getList(target, offset);
        // For an empty target, mergedSize ends up 0, so the final store puts the source's own list
        // object into the target field instead of the fresh list stored here.
        if (targetList.isEmpty()) {
            if (targetList instanceof LazyStringList) {
                mergedList = new LazyStringArrayList(size);
            } else {
                mergedList = new ArrayList(size);
            }
            MemoryAccessor.putObject(target, offset, mergedList);
            targetList = mergedList;
        } else {
            // Wrapped or view-backed lists cannot be appended to, so they are copied into a list
            // sized for both before appending.
            if (unmodifiableListClass.isAssignableFrom(targetList.getClass())) {
                ArrayList mutableArrayList = new ArrayList(targetList.size() + size);
                mutableArrayList.addAll(targetList);
                MemoryAccessor.putObject(target, offset, mutableArrayList);
                targetList = mutableArrayList;
            } else if (targetList instanceof LazyStringListView) {
                LazyStringArrayList byteStringArrayList = new LazyStringArrayList(targetList.size() + size);
                byteStringArrayList.addAll((LazyStringListView) targetList);
                MemoryAccessor.putObject(target, offset, byteStringArrayList);
                targetList = byteStringArrayList;
            }
        }
        int mergedSize = targetList.size();
        if (mergedSize > 0 && size > 0) {
            targetList.addAll(sourceList);
        }
        if (mergedSize > 0) {
            mergedList = targetList;
        } else {
            mergedList = sourceList;
        }
        MemoryAccessor.putObject(target, offset, mergedList);
    }

    @SuppressWarnings("unchecked")
    public static <E> List<E> getList(Object message, long offset) {
        return (List<E>) MemoryAccessor.getObject(message, offset);
    }

    public ListFieldSchemaFull() {
        super(null);
    }

    public ListFieldSchemaFull(ListFieldSchemaProvider provider) {
        this();
    }
}
