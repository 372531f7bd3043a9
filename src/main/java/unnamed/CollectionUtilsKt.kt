/*
 * Helpers that wrap one element in a single-element list or copy an array to a plain Object array.
 */
package unnamed

import java.util.Arrays
import java.util.Collections

inline fun <T> wrapAsList(element: T) : MutableList<T>
{
    return Collections.singletonList(element)
}


@Suppress("NOTHING_TO_INLINE", "UNCHECKED_CAST")
inline fun <T> Array<out T>.copyToObjectArray(onlyIfNeeded : Boolean): Array<Any?> {
    // With onlyIfNeeded, an array whose runtime class is already Array<Any?> is returned uncopied;
    // any other array is copied.
    if (onlyIfNeeded && javaClass == Array<Any?>::class.java) return this as Array<Any?>
    return Arrays.copyOf(this, size, Array<Any?>::class.java)
}
