/*
 * A continuation base whose context is always the empty context; construction fails unless
 * completion is null or also runs in the empty context.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * A base class for coroutines that have restricted suspension.
 */
abstract class RestrictedSuspensionCoroutine(completion: Continuation<Any?>?) : ContinuationImpl(completion) {
    /**
     * require throws IllegalArgumentException on a mismatched completion.
     */
    init {
        require(completion == null || completion.context == EmptyCoroutineContext) { "Coroutines with restricted suspension must have EmptyCoroutineContext" }
    }

    override val context: CoroutineContext
        get() = EmptyCoroutineContext
}
