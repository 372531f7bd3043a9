package unnamed

/**
 * Represents a function with one argument.
 */
interface UnaryFunction<in P1, out R> : Function<R> {
    /**
     * Applies the function to its only argument and returns the result.
     */
    fun apply(left: P1): R
}
