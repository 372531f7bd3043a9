/*
 * Supplies one fixed set of theme colors, styles and icon resources as a singleton that implements
 * ThemeColors.
 */
package unnamed

import com.ralvovio.syncbase.R

object DefaultThemeColors : ThemeColors {
    /**
     * The literal is larger than Int.MAX_VALUE, so it is a Long, and toInt() keeps its low 32 bits
     * as a negative Int.
     */
    override val textColor = 0xFF333333.toInt()
    override val accentStyle = R.style.DarkAccentStyle
    /**
     * This has no override modifier, so it is not part of ThemeColors and can be reached only
     * through this object.
     */
    val lightStyle = R.style.Light
    override val backIcon = R.drawable.ic_arrow_back_dark
    override val overflowIcon = R.drawable.ic_more_overflow_dark
    override val accentColor = 0xFF333333.toInt()
    override val backgroundColor = 0xFFFAFAFA.toInt()
}
