package unnamed

import java.util.concurrent.atomic.AtomicReference

/**
 * A sequence that hands out the iterator of [sequence] once; a second iteration throws.
 */
internal class OnceOnlySequence<T>(sequence: Sequence<T>) : Sequence<T> {
    private val sequenceRef = AtomicReference(sequence)

    override fun iterator(): Iterator<T> {
        val sequence = sequenceRef.getAndSet(null) ?: throw IllegalStateException("This sequence can be consumed only once.")
        return sequence.iterator()
    }
}
