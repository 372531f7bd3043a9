package unnamed

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.StyleSpan

/** Draws status icons and counters into text. */
object SpannableHelper {

    /** Appends the icon as a 12dp dot in the status's colour. */
    @JvmStatic
    fun drawIcon(builder: SpannableStringBuilder, icon: StatusIcon): SpannableStringBuilder {
        val dot = StatusIconDrawable().apply { setColor(colorOf(icon)); setBounds(0, 0, 12.dp, 12.dp) }
        val start = builder.length
        builder.append(" ").setSpan(ImageSpan(dot), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return builder
    }

    /** Appends the text in bold, in the given colour. */
    @JvmStatic
    fun drawCounter(builder: SpannableStringBuilder, text: CharSequence, count: Int): SpannableStringBuilder {
        // TextHolder's second value is the counter's colour
        val start = builder.length
        builder.append(text).setSpan(StyleSpan(Typeface.BOLD), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(ForegroundColorSpan(count), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return builder
    }

    private fun colorOf(icon: StatusIcon): Int = when (icon) {
        StatusIcon.ARROW_DOWN, StatusIcon.CHECK -> 0xFF5FC93C.toInt()
        StatusIcon.ARROW_UP, StatusIcon.SYNCING -> 0xFF00ACE5.toInt()
        StatusIcon.PAUSE -> 0xFFB7B7B7.toInt()
        StatusIcon.WARNING -> 0xFFFFA000.toInt()
        StatusIcon.ERROR -> 0xFFFF4D4D.toInt()
        StatusIcon.SCRIPT -> 0xFF8E44AD.toInt()
    }
}
