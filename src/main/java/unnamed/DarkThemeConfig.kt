/*
 * Supplies fixed values for ThemeColors in a dark look: white icons, text and accent on a dark
 * grey background, plus the dark style resource.
 */
package unnamed

import android.graphics.Color
import com.ralvovio.syncbase.R

object DarkThemeConfig : ThemeColors {
    val darkThemeStyle: Int = R.style.Dark
    override val overflowIcon: Int = R.drawable.ic_more_overflow_white
    override val backIcon: Int = R.drawable.ic_arrow_back_white
    override val textColor: Int = Color.WHITE
    /**
     * The literal is opaque ARGB grey. It is a Long because it exceeds Int's range, so toInt keeps
     * the same 32 bits.
     */
    override val backgroundColor: Int = 0xFF333333.toInt()
    override val accentColor: Int = Color.WHITE
    override val accentStyle: Int = R.style.WhiteAccentStyle
}
