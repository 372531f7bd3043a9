/*
 * Lazy sequence that runs transformer on each element as it is pulled, and each iterator() call
 * asks the source for a fresh iterator.
 */
package unnamed

internal class TransformingSequence<T, R> constructor(private val sequence: Sequence<T>, private val transformer: (T) -> R) : Sequence<R> {
	override fun iterator(): Iterator<R> {
		return object : Iterator<R> {
			val iterator: Iterator<T> = sequence.iterator()

			override fun next(): R {
				return transformer(iterator.next())
			}

			override fun hasNext(): Boolean {
				return iterator.hasNext()
			}
		}
	}
}
