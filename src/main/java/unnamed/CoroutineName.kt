package unnamed

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * Coroutine context element holding a name.
 */
class CoroutineName protected constructor() : AbstractCoroutineContextElement(CoroutineName) {
	
	/**
	 * Coroutine name.
	 */
	var name: String? = null
		private set
	
	/**
	 * Key for [CoroutineName] instance in the coroutine context.
	 */
	companion object Key : CoroutineContext.Key<CoroutineName>
	
	
	/**
	 * Returns a string representation of the object.
	 */
	override fun toString(): String = "CoroutineName($name)"
	
	/**
	 * Equal when the names match, including when both are null.
	 */
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is CoroutineName) return false
		if (name != other.name) return false
		return true
	}
	
	/**
	 * Returns 0 while [name] is still null.
	 */
	override fun hashCode(): Int = name?.hashCode() ?: 0
}
