package unnamed

import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.RippleDrawable
import android.view.View
import android.content.Context
import android.widget.TextView

object AccessibilityUtils {
    /** Lets accessibility services reach the view and its children again, or hides them all. */
    @JvmStatic
    fun setAccessibilityEnabled(view: View, enabled: Boolean) {
        view.importantForAccessibility = if (enabled) View.IMPORTANT_FOR_ACCESSIBILITY_AUTO else View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
    }

    /** Enables or disables the view, drawing it at half opacity while disabled. */
    @JvmStatic
    fun setViewEnabled(view: View, enabled: Boolean) {
        view.isEnabled = enabled
        view.alpha = if (enabled) 1f else 0.5f
    }

    /**
     * The content with a grey ripple over it while pressed; a borderless ripple may spread past
     * the bounds, a masked one is kept inside them.
     */
    @JvmStatic
    fun createRipple(content: Drawable?, borderless: Boolean, masked: Boolean): Drawable =
        RippleDrawable(ColorStateList.valueOf(0x33000000), if (borderless) null else content, if (masked) ColorDrawable(-1) else null)

    /** The feedback, which also highlights the selected state when [selectable]. */
    @JvmStatic
    fun wrap(feedback: RippleTouchListener, selectable: Boolean, adaptiveSize: Boolean): RippleTouchListener =
        feedback.apply { highlightSelected = selectable }

    /** A section title: small grey text above a group of rows. */
    @JvmStatic
    fun createTitle(context: Context, titleRes: Int): TextView =
        TextView(context).apply { setText(titleRes); textSize = 14f; setTextColor(0xff848484.toInt()) }

    /** A plain one-line text view in the primary text colour, showing [textRes] when one is given. */
    @JvmStatic
    @JvmOverloads
    fun createTextView(context: Context, textRes: Int = 0): TextView =
        TextView(context).apply { if (textRes != 0) setText(textRes); textSize = 16f; setTextColor(ColorPalette.primaryTextColor) }
}
