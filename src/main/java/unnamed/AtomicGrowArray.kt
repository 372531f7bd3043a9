package unnamed

import java.util.concurrent.atomic.AtomicReferenceArray

/**
 * Reads past the end return null, and writes past the end grow the array instead of failing.
 */
internal class AtomicGrowArray<T> constructor(initialSize: Int) {
    @Volatile private var array: AtomicReferenceArray<T?> =
        AtomicReferenceArray(initialSize)

    fun size() = array.length()

    fun get(index: Int): T? {
        val array = this.array
        return if (index < array.length()) {
            array[index]
        } else {
            null
        }
    }

    fun set(index: Int, value: T?) {
        val array = this.array
        val size = array.length()
        if (index < size) {
            array[index] = value
        } else {
            // Grows to at least double. With size 4 and index 5, the new length is max(6, 8) = 8.
            val newLen = (index + 1).coerceAtLeast(size * 2)
            val newArray = AtomicReferenceArray<T?>(newLen)
            (0 until size).forEach { newArray[it] = array[it] }
            newArray[index] = value
            this.array = newArray
        }
    }
}
