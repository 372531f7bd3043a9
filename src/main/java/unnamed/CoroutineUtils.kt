/*
 * Pass-through hooks: intercept returns its continuation as is, and both probes do nothing.
 */
package unnamed

import kotlin.coroutines.Continuation

fun <T> intercept(completion: Continuation<T>): Continuation<T> = completion

// No-op hook.
fun probeCreated(frame: Continuation<*>) {
}

// No-op hook.
fun probeResumed(frame: Continuation<*>) {
}
