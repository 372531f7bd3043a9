package unnamed

/**
 * [Continuation] that can be cancelled.
 */
public interface CancellableContinuation<in T> : Continuation<T> {
	/**
	 * Registers a [handler] that is invoked when this continuation is cancelled.
	 */
	fun invokeOnCancellation(handler: (Throwable) -> Unit)
	
	/**
	 * Tries to resume this continuation with the specified [value] and returns a token,
	 * or `null` if it could not be resumed.
	 */
	fun tryResume(value: T, idempotent: Any?, onCancellation: ((cause: Throwable) -> Unit)?): Any?
	
	/**
	 * Completes a resume started by [tryResume] with the returned [token].
	 */
	fun completeResume(token: Any)
	
	/**
	 * Resumes this continuation with [value], invoking [onCancellation] if it was cancelled.
	 */
	fun resumeUndispatched(value: T, onCancellation: (Throwable) -> Unit)
	
	/**
	 * Cancels this continuation with an optional [cause].
	 *
	 * @return `true` if this continuation was cancelled by this invocation, `false` otherwise.
	 */
	fun cancel(cause: Throwable? = null): Boolean
}
