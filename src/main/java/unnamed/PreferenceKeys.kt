/*
 * Typed preference key builders; each wraps the name in a Preferences.Key whose type parameter
 * fixes the stored value's type.
 */
package unnamed

fun booleanKey(name: String) = Preferences.Key<Boolean>(name)

fun doubleKey(name: String) = Preferences.Key<Double>(name)

fun floatKey(name: String) = Preferences.Key<Float>(name)

fun intKey(name: String) = Preferences.Key<Int>(name)

fun longKey(name: String) = Preferences.Key<Long>(name)

fun stringKey(name: String) = Preferences.Key<String>(name)

fun stringSetKey(name: String) = Preferences.Key<Set<String>>(name)
