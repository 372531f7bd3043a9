/*
 * A resumable callback: it holds a coroutine context and takes a Result.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

public interface Continuation<in T> {

    public val context: CoroutineContext

    public fun resumeWith(result: Result<T>)
}
