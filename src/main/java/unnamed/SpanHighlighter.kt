package unnamed

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan

interface SpanHighlighter : HighlightHolder, SearchTarget
{
    /**
     * Resets the highlight data
     */
    fun resetSearchData()
    {
        highlightData = null
        // A region count of zero alone makes getSpannedString return the plain string.
        highlightRegionsSize = 0
    }

    /**
     * Returns the [String] or [SpannableStringBuilder] if highlight data is available
     * with highlighted text
     *
     * @param spanCreator Function that creates [Any] object for [SpannableStringBuilder.setSpan]
     */
    fun getSpannedString(spanCreator: () -> Any): CharSequence
    {
        val regionCount = highlightRegionsSize
        val data = highlightData

        // Data holds start and end pairs, so it needs at least two ints per region; otherwise the
        // plain string is returned.
        return if (regionCount > 0 && data != null && (data.size / 2) >= regionCount)
        {
            val ss = SpannableStringBuilder(string)
            for (i in 0 until regionCount)
            {
                // Each region needs its own span, because setting one span object again moves it.
                val span = spanCreator()
                // Region i covers data[2i] to data[2i+1]; for example, region 1 uses indices 2 and
                // 3.
                val s = i * 2
                ss.setSpan(span, data[s], data[s + 1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            ss
        }
        else
        {
            string
        }
    }

    /**
     * Returns the [String] or [SpannableStringBuilder] if highlight data is available
     * with colored text
     *
     * @param color color of the highlighter
     */
    fun foregroundSpan(color: Int): CharSequence
    {
        return getSpannedString { ForegroundColorSpan(color) }
    }
}
