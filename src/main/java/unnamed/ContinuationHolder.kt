package unnamed

import kotlin.coroutines.Continuation

/**
 * Shared empty array of continuations.
 */
@PublishedApi internal object ContinuationHolder {
    /**
     * JvmField exposes this as a plain static field with no getter.
     */
    @JvmField
    val EMPTY_CONTINUATIONS = arrayOfNulls<Continuation<Unit>>(0)
}
