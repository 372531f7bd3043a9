package unnamed

import java.util.concurrent.Executor

/**
 * Reuses a DispatchingExecutor's dispatcher; otherwise, or when that is null, wraps this executor.
 */
fun Executor.asDispatcher(): TaskDispatcher = (if (this is DispatchingExecutor){
    this.dispatcher
}else{
    null
}) ?: ExecutorDispatcher(this)
