package unnamed

/**
 * Creates a sequence that returns all elements from this iterator. The sequence is constrained to be iterated only once.
 */
fun <T> Iterator<T>.asSequence(): Sequence<T> = Sequence({ this }).constrainOnce()

/**
 * Returns a sequence which iterates elements of this sequence, but it can be iterated only once.
 */
fun <T> Sequence<T>.constrainOnce(): Sequence<T> {
    // An already constrained sequence is returned as is, so wrapping twice adds no second layer.
    return if (this is OnceOnlySequence<*>) this else OnceOnlySequence(this)
}
