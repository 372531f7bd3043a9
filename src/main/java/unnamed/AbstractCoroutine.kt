package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

/**
 * Base class for coroutines: a job that is also the continuation completing its own body.
 */
public abstract class AbstractCoroutine<in T>(
    parentContext: CoroutineContext,
    initParentJob: Boolean,
    active: Boolean
) : JobBase(active), JobHandle, Continuation<T>, TaskScope {
    /**
     * Runs before context below is assigned, so it reads the job from parentContext directly.
     */
    init {
        // Links this coroutine to the job found in the parent context.
        if (initParentJob) attachParent(parentContext[JobHandle])
    }

    /**
     * The context of this coroutine that includes this coroutine itself, as a [JobHandle] element.
     */
    public final override val context: CoroutineContext = parentContext + this

    /**
     * The context of this coroutine. It is identical to [context] property.
     */
    public override val coroutineContext: CoroutineContext get() = context

    /**
     * Called with the new state once a resume has completed this coroutine.
     */
    public open fun afterResume(state: Any?): Unit = afterCompletion(state)

    public fun <R> startCoroutine(
        start: StartMode,
        receiver: R,
        block: suspend R.() -> T?
    ) {
        start(block, receiver, this)
    }

    override fun describeCancellation(): String? = "${classNameOf(this)} was cancelled"

    final override fun handleException(exception: Throwable) {
        handleContextException(context, exception)
    }

    override val isActive: Boolean get() = super.isActive

    /**
     * Resumes the execution of the corresponding coroutine with [result].
     */
    final override fun resumeWith(result: Result<T>) {
        val state = completeState(result.toState())
        // A pending state means the coroutine is not yet complete; afterResume only receives a
        // final state.
        if (state === COMPLETION_PENDING) return
        afterResume(state)
    }

    /**
     * Returns class simple name, prefixed with the name found in the context if there is one.
     */
    override fun nameString(): String {
        val coroutineName = nameOf(context)
            ?: return super.nameString()
        // With the name io, the result is io in quotes, a colon, then the base name.
        return "\"$coroutineName\":${super.nameString()}"
    }

    final override fun onResult(state: Any?) {
        // Any other state is cast to T unchecked, so a wrong type fails only where the value is
        // used.
        if (state is ExceptionResult) {
            onCancelledResult(state.cause, state.isHandled)
        } else {
            @Suppress("UNCHECKED_CAST")
            onSuccessResult(state as T)
        }
    }

    open fun onCancelledResult(cause: Throwable, handled: Boolean) {
    }

    open fun onSuccessResult(state: T) {
    }
}
