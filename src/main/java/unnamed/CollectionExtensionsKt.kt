/*
 * Adds iterable or array elements to a mutable collection and reports true if any add changed it,
 * so adding [1, 2] to the set {1} gives true.
 */
package unnamed

fun <T> MutableCollection<in T>.addAllIterable(elements: Iterable<T>): Boolean = when (elements) {
    is Collection -> addAll(elements)
    else -> {
        var changed = false
        for (item in elements) {
            if (add(item)) changed = true
        }
        changed
    }
}

fun <T> MutableCollection<in T>.addAllArray(elements: Array<out T>): Boolean = addAll(elements.asList())
