/*
 * Enables a ScheduledThreadPoolExecutor's remove-on-cancel policy through reflection, looking the
 * setter up once and keeping null if that lookup throws.
 */
package unnamed

import java.lang.reflect.Method
import java.util.concurrent.Executor
import java.util.concurrent.ScheduledThreadPoolExecutor

internal object RemoveOnCancelSupport {
    private val removeOnCancelMethod: Method? = try {
        ScheduledThreadPoolExecutor::class.java.getMethod(
            "setRemoveOnCancelPolicy",
            Boolean::class.javaPrimitiveType
        )
    } catch (e: Throwable) {
        null
    }

    /**
     * Gives true only if the executor is a ScheduledThreadPoolExecutor and the reflective call
     * succeeds; a missing setter or any thrown error gives false.
     */
    fun enableRemoveOnCancel(executor: Executor): Boolean {
        return try {
            if (executor is ScheduledThreadPoolExecutor) {
                val method = removeOnCancelMethod ?: return false
                method.invoke(executor, true)
                return true
            }
            false
        } catch (e: Throwable) {
            false
        }
    }
}
