package unnamed

object Comparisons {
	/**
	 * Compares [first] and [second] using [Comparable.compareTo] function,
	 * considering potential `null` values. A `null` value is considered less than any non-null value.
	 */
	fun <T : Comparable<*>> compareNullable(first: T?, second: T?): Int {
		// Identical references, including two nulls, are equal before any null check is made.
		if (first === second) return 0
		if (first == null) return -1
		if (second == null) return +1
		return (first as Comparable<T?>).compareTo(second)
	}
}
