/*
 * Declares a suspend method that runs a block on a T and returns its result.
 */
package unnamed

interface AsyncTransform<T> {
    suspend fun executeSuspend(block: suspend T.() -> T): T
}
