/*
 * Converts between Kotlin Result values and the raw states that cancellable continuations store.
 * Failures become ExceptionResult, and successes become the plain value, or a CompletedWithHandler
 * when a cancellation callback is given. When debug stack-trace recovery is on and the
 * continuation is a stack frame, each cause first passes through StackTraceRecovery.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.CoroutineStackFrame

internal fun <T> T.recoverStackTrace(continuation: Continuation<T>): Result<T> {
	return if (this is ExceptionResult) {
		val exception = if (DebugFlags.isStacktraceRecoveryEnabled && continuation is CoroutineStackFrame) StackTraceRecovery.recover(cause, continuation) else cause
		Result.failure(exception)
	} else {
		Result.success(this)
	}
}

internal fun <T> Result<T>.toCancellableState(cancellation: ((cause: Throwable) -> Unit)? = null): Any? {
	val cause = exceptionOrNull()
	return if (cause != null) {
		ExceptionResult(cause)
	} else {
		val value = getOrNull()
		if (cancellation != null) CompletedWithHandler(value, cancellation) else value
	}
}

internal fun <T> Result<T>.toRecoveredState(continuation: CancellableContinuation<*>): Any? {
	val cause = exceptionOrNull()
	return if (cause != null) {
		val recoveredCause = if (DebugFlags.isStacktraceRecoveryEnabled && continuation is CoroutineStackFrame) StackTraceRecovery.recover(cause, continuation) else cause
		ExceptionResult(recoveredCause)
	} else {
		getOrNull()
	}
}
