/*
 * Thin inline wrappers that hand array work to java.util.Arrays and System.arraycopy; each call
 * stands alone and nothing is shared between them.
 */
package unnamed

import java.util.Arrays

@Suppress("NOTHING_TO_INLINE")
inline fun <T> Array<T>.toListView(): List<T> =
    asList()

@Suppress("NOTHING_TO_INLINE")
inline fun <T> Array<T>.copyInto(destination: Array<T>, destinationOffset: Int = 0, startIndex: Int = 0, endIndex: Int = size): Array<T> {
    // Copies endIndex - startIndex elements: startIndex 2 and endIndex 5 copy three elements into
    // destinationOffset onward, and destination is returned for chaining.
    System.arraycopy(this, startIndex, destination, destinationOffset, endIndex - startIndex)
    return destination
}

@Suppress("NOTHING_TO_INLINE")
inline fun <T> Array<T>.fillRange(element: T, fromIndex: Int = 0, toIndex: Int = size) {
    Arrays.fill(this, fromIndex, toIndex, element)
}

@Suppress("NOTHING_TO_INLINE")
inline operator fun <T> Array<T>.plus(elements: Array<T>): Array<T> {
    val thisSize = size
    val arraySize = elements.size
    // copyOf pads with nulls to the combined length and the tail is then overwritten: sizes 2 and
    // 3 give five slots, with the second array at indexes 2 to 4.
    val result = Arrays.copyOf(this, thisSize + arraySize)
    System.arraycopy(elements, 0, result, thisSize, arraySize)
    return result as Array<T>
}

@Suppress("NOTHING_TO_INLINE")
inline fun <T> Array<out T>.sortWith(comparator: Comparator<in T>) {
    // Arrays of zero or one element skip the sort call.
    if (size > 1) Arrays.sort(this, comparator)
}

fun IntArray.boxIntArray(): Array<Int?> = Array(size) { this[it] }
