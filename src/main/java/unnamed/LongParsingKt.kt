/*
 * Parses a string as a signed Long in a given radix, returning null rather than throwing on empty
 * input, a lone or unknown sign, a non-digit or overflow.
 */
package unnamed

fun String.toLongOrNull(): Long? {
    return toLongOrNull(10)
}

fun String.toLongOrNull(radix: Int): Long? {
    checkRadix(radix)

    val length = this.length
    if (length == 0) return null

    var start = 0
    // limit is the most negative allowed total: -Long.MAX_VALUE for unsigned or '+' input,
    // Long.MIN_VALUE after '-', so "-9223372036854775808" parses.
    var limit = -Long.MAX_VALUE
    var negative = true
    val firstChar = this[0]
    if (firstChar < '0') {
        // Possible sign; a lone sign is not a number
        if (length == 1) return null
        if (firstChar == '-') {
            limit = Long.MIN_VALUE
            start = 1
        } else {
            if (firstChar != '+') return null
            start = 1
            negative = false
        }
    } else {
        negative = false
    }

    // Digits are accumulated as a negative value so that Long.MIN_VALUE fits
    val limitForMaxRadix = -Long.MAX_VALUE / 36
    var limitBeforeMultiply = limitForMaxRadix
    var result = 0L
    var index = start
    while (index < length) {
        val digit = digitOf(this[index], radix)
        if (digit < 0) return null

        // The cheap radix-36 bound is tested first; only once result passes it is the exact limit
        // / radix computed, and this happens at most once.
        if (result < limitBeforeMultiply) {
            if (limitBeforeMultiply != limitForMaxRadix) return null
            limitBeforeMultiply = limit / radix
            if (result < limitBeforeMultiply) return null
        }

        val multiplied = result * radix
        // Rejects when subtracting digit would go below limit; written as a comparison so it
        // cannot overflow.
        if (multiplied < limit + digit) return null
        result = multiplied - digit
        index++
    }

    return if (negative) result else -result
}
