package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.startCoroutine

enum class CoroutineStart {
    DEFAULT,
    LAZY,
    ATOMIC,
    UNDISPATCHED;

    /**
     * Only DEFAULT, ATOMIC and UNDISPATCHED start the block; LAZY leaves completion untouched.
     */
    fun <R, T> invoke(block: suspend R.() -> T, receiver: R, completion: Continuation<T>) {
        when (this) {
            DEFAULT -> block.startCoroutineCancellable(receiver, completion)
            ATOMIC -> block.startCoroutine(receiver, completion)
            UNDISPATCHED -> block.startCoroutineUndispatched(receiver, completion)
            LAZY -> Unit // nothing is started here
        }
    }

    fun isLazy(): Boolean {
        return this == LAZY
    }
}
