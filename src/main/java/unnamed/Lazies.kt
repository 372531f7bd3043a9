/*
 * Hands the initializer to LazyValue and returns it typed as a Lazy.
 */
package unnamed

fun <T> create(initializer: () -> T): Lazy<T> {
    return LazyValue(initializer)
}
