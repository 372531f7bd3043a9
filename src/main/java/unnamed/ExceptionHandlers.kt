package unnamed

import java.util.WeakHashMap
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.withLock

/**
 * Caches an exception-copying function for each exception class.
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
}
