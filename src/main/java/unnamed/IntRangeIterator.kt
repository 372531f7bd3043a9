/*
 * Iterates ints from start to end by step and returns end last; an empty range starts at end,
 * already exhausted.
 */
package unnamed

class IntRangeIterator(start: Int, val end: Int, val step: Int) : IntIterator() {
    var hasRemaining: Boolean = if (step > 0) start <= end else start >= end
    var next: Int = if (hasRemaining) start else end

    override fun hasNext(): Boolean = hasRemaining

    override fun nextInt(): Int {
        val value = next
        // Reaching end stops iteration, and calling again there throws.
        if (value == end) {
            if (!hasRemaining) throw NoSuchElementException()
            hasRemaining = false
        } else {
            next += step
        }
        return value
    }
}
