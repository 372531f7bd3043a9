package unnamed

/**
 * Returns [radix], or throws when it is outside Character.MIN_RADIX..Character.MAX_RADIX.
 */
internal fun checkRadix(radix: Int): Int {
    if (radix !in Character.MIN_RADIX..Character.MAX_RADIX) {
        throw IllegalArgumentException("radix $radix was not in valid range ${Character.MIN_RADIX..Character.MAX_RADIX}")
    }
    return radix
}

/**
 * The value of [char] as a digit in [radix], or -1 when it is not one.
 */
internal fun digitOf(char: Char, radix: Int): Int = Character.digit(char.code, radix)
