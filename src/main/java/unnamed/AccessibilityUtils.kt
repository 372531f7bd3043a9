package unnamed

import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.RippleDrawable
import android.view.View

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
}
