package unnamed

/**
 * Interface for a Function that takes 3 parameters and returns a result of type [R].
 *
 * @param P1 the type of the first parameter of this function
 * @param P2 the type of the second parameter of this function
 * @param P3 the type of the third parameter of this function
 * @param R the result type of this function
 */
public fun interface TriFunction<P1, P2, P3, R> : Function<R> {

    /**
     * Calls the function with the given [p1], [p2] and [p3].
     */
    public operator fun invoke(p1: P1, p2: P2, p3: P3): R
}
