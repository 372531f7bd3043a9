package unnamed

import java.util.WeakHashMap
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.withLock
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Caches an exception-copying function for each exception class.
 *
 * Handlers are loaded once, when this object is first used.
 */
internal object ExceptionHandlers : ExceptionMapper() {
	private val cacheLock = ReentrantReadWriteLock()
	private val handlerCache = WeakHashMap<Class<out Throwable>, (Throwable) -> Throwable>()

	override fun forClass(exceptionClass: Class<out Throwable>): (Throwable) -> Throwable {
		// try to read the existing value with read lock
		cacheLock.readLock().withLock {
			handlerCache[exceptionClass]?.let { return it }
		}
		// cache miss: upgrade to write lock
		val readLock = cacheLock.readLock()
		// release the read lock before obtaining write lock
		val readHoldCount = if (cacheLock.writeHoldCount == 0) cacheLock.readHoldCount else 0
		// A read lock cannot be upgraded, and a held read hold would deadlock writeLock(), so this
		// thread's read holds are dropped first.
		repeat(readHoldCount) { readLock.unlock() }
		val writeLock = cacheLock.writeLock()
		writeLock.lock()
		try {
			// try reading again, in case some other thread has created the value in the meantime
			handlerCache[exceptionClass]?.let { return it }
			// create and cache the function
			return ExceptionHandlerFactory.create(exceptionClass).also { handlerCache[exceptionClass] = it }
		} finally {
			// restore read lock
			repeat(readHoldCount) { readLock.lock() }
			// Read holds are retaken before the write lock is released, a permitted downgrade, so
			// no writer gets in between.
			writeLock.unlock()
		}
	}

    /**
     * Additional exception handlers, collected once.
     */
    val handlers: List<CoroutineExceptionHandler> =
        ServiceClassProvider.loadHandlers()
            .asSequence()
            .toList()

    fun handleUncaughtException(context: CoroutineContext, exception: Throwable) {
        // use thread's handler
        val currentThread = Thread.currentThread()

        // use additional extension handlers
        for (handler in handlers) {
            // A failing handler is reported to the thread's handler and does not stop the
            // remaining handlers.
            try {
                handler.handleException(context, exception)
            } catch (t: Throwable) {
                currentThread.uncaughtExceptionHandler.uncaughtException(
                    currentThread,
                    handlerException(exception, t)
                )
            }
        }
        // attach the coroutine context for diagnostics
        try {
            // A failure to attach the context is ignored, so the exception is still reported.
            exception.addSuppressed(DiagnosticCoroutineContextException(context))
        } catch (ignored: Throwable) {
        }
        // The thread's own handler always runs last, after every extra handler.
        currentThread.uncaughtExceptionHandler.uncaughtException(currentThread, exception)
    }
}
