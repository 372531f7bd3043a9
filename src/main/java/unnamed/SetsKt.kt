/*
 * Returns an immutable one-element Set via Collections.singleton; null is allowed as the value.
 */
package unnamed

import java.util.Collections

fun <T> singletonSet(value: T): Set<T> = Collections.singleton(value)
