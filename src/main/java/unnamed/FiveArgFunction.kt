/*
 * Marks a function type taking five arguments and returning R.
 */
package unnamed

interface FiveArgFunction<P1, P2, P3, P4, P5, R> : Function<R>
