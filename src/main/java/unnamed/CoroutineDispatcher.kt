package unnamed

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.AbstractCoroutineContextKey
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

/**
 * Base class for coroutine dispatcher implementations.
 */
public abstract class CoroutineDispatcher :
    AbstractCoroutineContextElement(ContinuationInterceptor), ContinuationInterceptor {

    /**
     * Returns `true` if the execution of the coroutine should be performed with [dispatch] method.
     * The default implementation always returns `true`.
     */
    public open fun isDispatchNeeded(context: CoroutineContext): Boolean = true
    /**
     * Creates a view of this dispatcher that can [run][dispatch] no more than [parallelism] coroutines.
     */
    public open fun limitedParallelism(parallelism: Int): CoroutineDispatcher {
        // parallelism is checked before the limited view is built. The view dispatches through
        // this dispatcher.
        checkParallelism(parallelism)
        return LimitedDispatcher(this, parallelism)
    }

    /**
     * Returns the value of corresponding [CoroutineDispatcher] `Key` for this context element.
     */
    @OptIn(ExperimentalStdlibApi::class)
    public companion object Key : AbstractCoroutineContextKey<ContinuationInterceptor, CoroutineDispatcher>(
        ContinuationInterceptor,
        { it as? CoroutineDispatcher }
    )

    /**
     * Requests execution of the given [block] of code with [context] on this dispatcher.
     */
    public abstract fun dispatch(context: CoroutineContext, block: Runnable): Unit

    /**
     * Every intercepted continuation is a DispatchedContinuation. Because this is final,
     * subclasses cannot change that, which keeps the cast in releaseInterceptedContinuation valid.
     */
    public final override fun <T> interceptContinuation(continuation: Continuation<T>): Continuation<T> =
        DispatchedContinuation(this, continuation)

    public final override fun releaseInterceptedContinuation(continuation: Continuation<*>) {
        /*
         * Unconditional cast is safe here: we only produce DispatchedContinuation
         * in interceptor's interceptContinuation method
         */
        (continuation as DispatchedContinuation<*>).release()
    }

    /**
     * Class name plus hex address tells instances apart in logs.
     */
    override fun toString(): String = "${DebugStrings.className(this)}@${DebugStrings.hexAddress(this)}"
}
