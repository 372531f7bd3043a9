package unnamed

import kotlin.coroutines.jvm.internal.CoroutineStackFrame

/**
 * Stack trace recovery for exceptions passed through a suspended [CoroutineStackFrame].
 */
internal object StackTraceRecovery {
    /**
     * Returns the exception to report for [exception] thrown through [continuation]; frames are
     * not added here, so it is [exception] itself.
     */
    fun <E : Throwable> recover(exception: E, continuation: CoroutineStackFrame): E = exception
}
