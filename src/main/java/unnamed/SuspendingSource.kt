/*
 * A parent job whose values are fetched by a suspending receive, which may yield null.
 */
package unnamed

interface SuspendingSource<T> : ParentJob {
    suspend fun receive(): T?
}
