package unnamed

import java.util.ArrayList

internal fun Any?.unwrap(): Any? = this

/**
 * Adds an element, turning a single element into a list when needed.
 */
internal fun Any?.addElement(element: Any?): Any? {
	if (DebugFlags.isAssertionsEnabled && element is List<*>)
		throw AssertionError()
	// Empty is null, one element is stored bare, and more go into an ArrayList.
	return when {
		this == null -> element.unwrap()
		this is ArrayList<*> -> this.also{ (it as ArrayList<Any?>).add(element) }.unwrap()
		else -> ArrayList<Any?>(4).also {
			it.add(this)
			it.add(element)
		}.unwrap()
	}
}
