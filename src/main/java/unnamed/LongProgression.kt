package unnamed

/**
 * A progression of values of type `Long`.
 */
open class LongProgression
/**
 * Creates a LongProgression from [first] toward [last] with the step [step].
 *
 * @param first the first value of the progression.
 * @param last the bound of the progression.
 * @param step the step of the progression. Must be non-zero.
 * @throws IllegalArgumentException if [step] is zero or [Long.MIN_VALUE].
 */
public constructor(
        /** The first element in the progression. */
        public val first: Long,
        last: Long,
        /** The step of the progression. */
        public val step: Long) : Iterable<Long> {

    init {
        if (step == 0L) throw IllegalArgumentException("Step must be non-zero.")
        // Long.MIN_VALUE has no positive counterpart, so negating it overflows back to itself.
        if (step == Long.MIN_VALUE) throw IllegalArgumentException("Step must be greater than Long.MIN_VALUE to avoid overflow on negation.")
    }

    /**
     * The last element in the progression.
     */
    public val last: Long = progressionLastElement(first, last, step)

    // The iterator gets the computed last element, not the raw bound passed to the constructor.
    override fun iterator(): LongIterator = LongProgressionIterator(first, last, step)

    companion object Companion
}
