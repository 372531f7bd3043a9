package unnamed

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan

/** Draws status icons and counters into status texts. */
object SpannableHelper {
    /** Appends the icon as an image the size of 12 dp, in the colour that tells it apart. */
    @JvmStatic
    fun drawIcon(builder: SpannableStringBuilder, icon: StatusIcon): SpannableStringBuilder {
        val size = dpToPxInt(12)
        val drawable = StatusIconDrawable().apply {
            setColor(colorOf(icon))
            setBounds(0, 0, size, size)
        }
        val start = builder.length
        builder.append(" ")
        builder.setSpan(ImageSpan(drawable), start, start + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return builder
    }

    /** Appends the text followed by its count. */
    @JvmStatic
    fun drawCounter(builder: SpannableStringBuilder, text: CharSequence, count: Int): SpannableStringBuilder =
        builder.append(text).append(" ").append(count.toString())

    private fun colorOf(icon: StatusIcon): Int = when (icon) {
        StatusIcon.ARROW_DOWN, StatusIcon.SYNCING -> 0xFF1976D2.toInt()
        StatusIcon.ARROW_UP, StatusIcon.CHECK -> 0xFF2E7D32.toInt()
        StatusIcon.PAUSE -> 0xFF9E9E9E.toInt()
        StatusIcon.WARNING -> 0xFFF59E0B.toInt()
        StatusIcon.ERROR -> 0xFFD32F2F.toInt()
        StatusIcon.SCRIPT -> 0xFF7B1FA2.toInt()
    }
}
