package unnamed

import java.util.NoSuchElementException

/**
 * An iterator over an array
 *
 * @param array the array to iterate over
 */
class ArrayIterator<out T : Any>(private val array: Array<out T>) : Iterator<T> {
    private var index = 0
    override fun hasNext() = index < array.size

    override fun next(): T {
        try {
            return array[index++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            // Undoes the increment so every later call past the end also throws.
            index--
            throw NoSuchElementException(e.message)
        }
    }
}
