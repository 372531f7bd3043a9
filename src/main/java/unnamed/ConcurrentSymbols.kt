package unnamed

internal object ConcurrentSymbols {
    val CONDITION_FALSE = Symbol("CONDITION_FALSE")
    val LIST_EMPTY = Symbol("LIST_EMPTY")
    /**
     * Accepts a Segment or a Removed wrapping one; anything else throws ClassCastException.
     */
    internal fun unwrapSegment(segment: Any): Segment = (segment as? Removed)?.seg ?: segment as Segment
}
