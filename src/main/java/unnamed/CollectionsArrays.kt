/*
 * Copies a collection's elements into arrays, following the iterator rather than the reported
 * size, so the result grows when the iterator yields more elements and is trimmed when it yields
 * fewer.
 */
package unnamed

private val EMPTY_ARRAY = arrayOfNulls<Any>(0)

fun toObjectArray(collection: Collection<*>): Array<Any?> {
  val size = collection.size
  if (size == 0) return EMPTY_ARRAY
  val iterator = collection.iterator()
  if (!iterator.hasNext()) return EMPTY_ARRAY
  var result = arrayOfNulls<Any?>(size)
  var index = 0
  while (true) {
    result[index++] = iterator.next()
    if (index >= result.size) {
      if (!iterator.hasNext()) return result
      // Grows by about half: index 10 gives (31 >>> 1) = 15, and the unsigned shift keeps this
      // right until 3 * index + 1 passes 32 bits.
      var newSize = (3 * index + 1).ushr(1)
      // check if new size does not overflow
      if (newSize <= index) {
        // A wrapped result falls back to Int.MAX_VALUE - 2, and an index already at that limit
        // throws instead.
        if (index >= Int.MAX_VALUE - 2) throw java.lang.OutOfMemoryError()
        newSize = Int.MAX_VALUE - 2
      }
      result = result.copyOf(newSize)
    }else if (!iterator.hasNext()) {
      // The iterator gave fewer elements than size reported, so the array is trimmed to the count
      // actually read.
      return result.copyOf(index)
    }
  }
}

@Suppress("UNCHECKED_CAST")
fun <T> toTypedObjectArray(collection: Collection<*>, array: Array<T>): Array<T> {
  val size = collection.size
  if (size == 0) {
    // terminate with null
    if (array.isNotEmpty()) (array as Array<Any?>)[0] = null
    return array
  }

  val iterator = collection.iterator()
  if (!iterator.hasNext()) {
    // terminate with null
    if (array.isNotEmpty()) (array as Array<Any?>)[0] = null
    return array
  }

  var result: Array<T>
  if (size <= array.size) {
    result = array
  }else {
    // A larger array with the same component type as the caller's array.
    result = java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<T>
  }
  var index = 0
  while (true) {
    result[index++] = iterator.next() as T
    if (index >= result.size) {
      if (!iterator.hasNext()) return result
      var newSize = (3 * index + 1).ushr(1)
      if (newSize <= index) {
        if (index >= Int.MAX_VALUE - 2) throw java.lang.OutOfMemoryError()
        newSize = Int.MAX_VALUE - 2
      }
      result = result.copyOf(newSize) as Array<T>
    }else if (!iterator.hasNext()) {
      // shrink to size
      if (result === array) {
        (array as Array<Any?>)[index] = null // terminate
        return array
      }
      return result.copyOf(index) as Array<T>
    }
  }
}
