/*
 * Shared lock-state labels and state wrappers for locked and unlocked, plus a factory for Mutex
 * instances backed by LockImpl, which start unlocked unless asked otherwise.
 */
package unnamed

object LockStates {
    val lockFail = BracketedString("LOCK_FAIL")
    val unlockFail = BracketedString("UNLOCK_FAIL")
    val locked = BracketedString("LOCKED")
    val unlocked = BracketedString("UNLOCKED")

    val lockedState = StateWrapper(locked)
    val unlockedState = StateWrapper(unlocked)

    @JvmStatic
    fun newLock(initiallyLocked: Boolean = false): Mutex = LockImpl(initiallyLocked)
}
