/*
 * A slot holding one state value that lets one coroutine wait for a single unlock signal. The
 * state is null when free, emptyLocked when taken with no waiter, a suspended continuation while
 * awaitUnlock waits, and emptyUnlocked when unlock came first. tryLock claims a free slot,
 * awaitUnlock parks, unlock wakes the waiter or records the signal, and releaseAndGetWaiters sets
 * the slot back to free.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.resume

class LockFreeMutex : AbstractSlot<SlotOwner<*>>() {
	private companion object {
		private val STATE_UPDATER = AtomicReferenceFieldUpdater.newUpdater(LockFreeMutex::class.java, Any::class.java, "_state")
	}

	@Volatile
	private var _state: Any? = null

	override fun tryLock(owner: SlotOwner<*>): Boolean {
		if (_state != null) // locked
			return false
		_state = LockFreeSymbols.emptyLocked()
		return true
	}

	// suspends until unlock() is called, or returns at once if it already was
	suspend fun awaitUnlock(): Unit = suspendCoroutineUninterceptedOrReturn { uCont ->
		// 1 is the cancellable resume mode
		val cont = CancellableContinuationImpl<Unit>(uCont.intercepted(), 1)
		cont.initCancellability()
		if (DebugFlags.isAssertionsEnabled && _state is CancellableContinuationImpl<*>)
			throw AssertionError()
		// If this CAS fails, the signal has already arrived, so the coroutine resumes without
		// suspending.
		if (!STATE_UPDATER.compareAndSet(this, LockFreeSymbols.emptyLocked(), cont)) {
			if (DebugFlags.isAssertionsEnabled && _state !== LockFreeSymbols.emptyUnlocked())
				throw AssertionError()
			cont.resume(Unit)
		}
		cont.getResult()
	}

	override fun releaseAndGetWaiters(owner: SlotOwner<*>): Array<Continuation<Unit>?> {
		_state = null
		return ContinuationHolder.EMPTY_CONTINUATIONS
	}

	fun unlock() {
		// Loops only when a CAS loses to a concurrent awaitUnlock that changed the state.
		while (true) {
			val state = _state ?: return
			when {
				state === LockFreeSymbols.emptyUnlocked() -> return
				// Example: unlock before awaitUnlock leaves emptyUnlocked, which makes the later
				// awaitUnlock return at once.
				state === LockFreeSymbols.emptyLocked() -> if (STATE_UPDATER.compareAndSet(this, state, LockFreeSymbols.emptyUnlocked())) return
				else -> if (STATE_UPDATER.compareAndSet(this, state, /* resume */ LockFreeSymbols.emptyLocked())) {
					(state as CancellableContinuationImpl<Unit>).resume(Unit)
					return
				}
			}
		}
	}

	// locks the slot and tells whether it had been unlocked
	fun takeUnlocked(): Boolean {
		// Consumes any pending signal: emptyUnlocked yields true, and in every case the slot ends
		// up locked.
		val state = STATE_UPDATER.getAndSet(this, LockFreeSymbols.emptyLocked())!!
		if (DebugFlags.isAssertionsEnabled && state is CancellableContinuationImpl<*>)
			throw AssertionError()
		return state === LockFreeSymbols.emptyUnlocked()
	}
}
