package unnamed

import kotlin.coroutines.Continuation

/**
 * A slot taken by one collector of an [owner] flow.
 */
abstract class AbstractSlot<F> {
    /**
     * Takes this slot for [owner]; false when it is taken already.
     */
    abstract fun tryLock(owner: F): Boolean

    /**
     * Frees this slot and returns the continuations to resume.
     */
    abstract fun releaseAndGetWaiters(owner: F): Array<Continuation<Unit>?>
}

/**
 * A flow that hands out slots to its collectors.
 */
interface SlotOwner<T>

/**
 * States of a slot that has no waiter.
 */
object LockFreeSymbols {
    private val EMPTY_LOCKED = BracketedString("NONE")
    private val EMPTY_UNLOCKED = BracketedString("PENDING")

    fun emptyLocked(): Any = EMPTY_LOCKED

    fun emptyUnlocked(): Any = EMPTY_UNLOCKED
}
