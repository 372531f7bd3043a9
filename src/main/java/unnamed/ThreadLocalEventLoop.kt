package unnamed

/**
 * A [ThreadLocal] store for an [EventLoop]
 */
object ThreadLocalEventLoop {
    /**
     * Each thread sees only its own loop; setting it on one thread never affects another.
     */
    @JvmStatic
    private val eventLoopHolder = ThreadLocal<EventLoop?>()

    /**
     * Get the [EventLoop] for this thread, if any
     */
    val eventLoop: EventLoop?
        get() = eventLoopHolder.get()

    /**
     * Get the [EventLoop] for this thread
     *
     * If there is none, a new one is created
     */
    val orCreateEventLoop: EventLoop
        get() = eventLoopHolder.let { loop ->
            loop.get() ?: createEventLoop().also { loop.set(it) }
        }

    /**
     * Reset the event loop for this thread
     */
    fun resetEventLoop() {
        // After this, orCreateEventLoop creates a fresh loop on its next access.
        eventLoopHolder.set(null)
    }

    /**
     * Set the thread's event loop to the provided [loop]
     */
    fun setEventLoop(loop: EventLoop) {
        eventLoopHolder.set(loop)
    }
}
