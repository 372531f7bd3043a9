/*
 * Adds a suppressed exception through Throwable.addSuppressed found by reflection, doing nothing
 * when that method is absent, and creates a RandomProvider as the Random strategy.
 */
package unnamed

import java.lang.reflect.Method
import kotlin.random.Random

open class SuppressedExceptions {
	// Throwable methods looked up by reflection
	internal object MethodCache {
		val addSuppressedMethod: Method? = Throwable::class.java.methods.firstOrNull {
			it.name == "addSuppressed" && it.parameterTypes.singleOrNull() == Throwable::class.java
		}

		val getSuppressedMethod: Method? = Throwable::class.java.methods.firstOrNull {
			it.name == "getSuppressed"
		}
	}

	open fun addSuppressedException(cause: Throwable, exception: Throwable) {
		MethodCache.addSuppressedMethod?.invoke(cause, exception)
	}

	open fun newStrategy(): Random = RandomProvider()
}
