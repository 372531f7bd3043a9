package unnamed

open class ExceptionHandlingJob(context: CoroutineContext, active: Boolean) : AbstractCoroutine<Unit>(context, initParentJob = true, active = active) {
	/**
	 * Sends every job exception to handleCoroutineException and reports it as handled.
	 */
	override fun handleJobException(exception: Throwable): Boolean {
		handleCoroutineException(context, exception)
		return true
	}
}
