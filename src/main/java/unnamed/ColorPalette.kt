package unnamed

/** The app's text colours, as ARGB ints. */
object ColorPalette {
    @JvmField val primaryTextColor = 0xFF212121.toInt()
    @JvmField val secondaryTextColor = 0xFF757575.toInt()
}
