/*
 * Single-method interface for suspending delivery of values of type T.
 */
package unnamed

public fun interface Emitter<in T> {
    public suspend fun emit(value: T)
}
