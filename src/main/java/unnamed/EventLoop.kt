package unnamed

/**
 * An event loop; only its type is needed by the copies.
 */
abstract class EventLoop

/**
 * An event loop that runs on [thread].
 */
internal class ThreadEventLoop(val thread: Thread) : EventLoop()

/**
 * A new event loop for the calling thread.
 */
internal fun createEventLoop(): EventLoop = ThreadEventLoop(Thread.currentThread())
