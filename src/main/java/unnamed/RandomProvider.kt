/*
 * impl reads the thread-local storage, so each thread gets its own Random, created on first use.
 */
package unnamed

import java.util.Random

/** Random source backed by a per-thread java.util.Random. */
class RandomProvider internal constructor() : AbstractPlatformRandom() {
	override val impl: Random get() {
		return storage.get()
	}

	class PerThreadRandom : ThreadLocal<Random>() {
		override fun initialValue(): Random {
			return Random()
		}
	}

	val storage: PerThreadRandom = PerThreadRandom()
}
