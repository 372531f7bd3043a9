package unnamed

/**
 * The state of a mutex with no waiters, holding [locked] or unlocked.
 */
class StateWrapper(@JvmField val locked: Any) {
    override fun toString(): String = "Empty[$locked]"
}

/**
 * [Mutex] on the served kotlinx mutex.
 */
internal class LockImpl(locked: Boolean) : Mutex {
    private val mutex = kotlinx.coroutines.sync.Mutex(locked)

    override val isLocked: Boolean
        get() = mutex.isLocked

    override suspend fun lock(owner: Any?) = mutex.lock(owner)

    override fun unlock(owner: Any?) = mutex.unlock(owner)
}
