/*
 * Declares a covariant, read-only source of a single value of type T.
 */
package unnamed

interface ValueProvider<out T> {
    val value: T
}
