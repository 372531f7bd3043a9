package unnamed

interface Mutex {
    /**
     * Returns `true` if this mutex is locked.
     */
    val isLocked: Boolean
    /**
     * Suspends until the lock is acquired for [owner].
     */
    suspend fun lock(owner: Any?)
    /**
     * Releases the lock held by [owner].
     */
    fun unlock(owner: Any? = null)
}
