/*
 * Int and Long helpers for max, min, clamping and building ranges, with no shared state.
 */
package unnamed

fun maxInt(a: Int, b: Int) = if (a < b) b else a

fun maxLong(a: Long, b: Long) = if (a < b) b else a

fun minInt(a: Int, b: Int) = if (a > b) b else a

fun minLong(a: Long, b: Long) = if (a > b) b else a

fun coerceInInt(value: Int, min: Int, max: Int): Int {
    // An inverted range throws before any clamping; coerceInInt(5, 0, 3) returns 3.
    if (min > max) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $max is less than minimum $min.")
    if (value < min) return min
    if (value > max) return max
    return value
}

fun coerceInLong(value: Long, min: Long, max: Long): Long {
    if (min > max) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $max is less than minimum $min.")
    if (value < min) return min
    if (value > max) return max
    return value
}

fun intRangeUntil(from: Int, to: Int): IntRange {
    // to - 1 would overflow at Int.MIN_VALUE, so that case returns empty; (3, 6) gives 3..5.
    return if (to <= Int.MIN_VALUE) IntRange.EMPTY else from .. to - 1
}

fun intDownTo(from: Int, to: Int): IntProgression {
    // Step -1 with both ends included; from below to gives an empty progression.
    return IntProgression.fromClosedRange(from, to, -1)
}
