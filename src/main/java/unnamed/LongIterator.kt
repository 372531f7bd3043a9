/*
 * Base for iterators producing Long through nextLong; remove always throws
 * UnsupportedOperationException.
 */
package unnamed

abstract class LongIterator : MutableIterator<Long> {

  abstract fun nextLong(): Long

  override fun next() = nextLong()

  override fun remove() {
    throw UnsupportedOperationException("Operation is not supported for read-only collection")
  }
}
