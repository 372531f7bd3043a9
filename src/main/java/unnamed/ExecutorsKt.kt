/*
 * Reuses an executor's own dispatcher when it has one, else wraps it.
 */
package unnamed

import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineDispatcher

fun Executor.asDispatcher(): CoroutineDispatcher = (if (this is DispatchingExecutor){
    this.dispatcher
}else{
    null
}) ?: ExecutorDispatcher(this)
