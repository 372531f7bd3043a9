/*
 * Coroutine job that passes uncaught failures to handleCoroutineException with the job's own
 * context, and returns true so that each exception counts as handled.
 */
@file:OptIn(InternalCoroutinesApi::class)

package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.AbstractCoroutine
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.handleCoroutineException

open class ExceptionHandlingJob(context: CoroutineContext, active: Boolean) : AbstractCoroutine<Unit>(context, initParentJob = true, active = active) {
	override fun handleJobException(exception: Throwable): Boolean {
		handleCoroutineException(context, exception)
		return true
	}
}
