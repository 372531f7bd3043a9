/*
 * Turns HTML into TextView text whose links call a supplied click handler instead of opening their
 * URLs.
 */
package unnamed

import android.text.Html
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView

fun replaceLinkSpan(strBuilder: SpannableStringBuilder, span: URLSpan, clickHandler: (View) -> Unit) {
    // Range and flags are read before removeSpan, because afterwards the builder reports -1 for
    // the removed span.
    val start = strBuilder.getSpanStart(span)
    val end = strBuilder.getSpanEnd(span)
    val flags = strBuilder.getSpanFlags(span)
    strBuilder.setSpan(object : ClickableSpan() {
        override fun onClick(view: View) {
            clickHandler(view)
        }
    }, start, end, flags)

    strBuilder.removeSpan(span)
}

fun TextView.setHtmlWithLinks(html: String, clickHandler: (View) -> Unit) {
    val str = Html.fromHtml(html)
    val strBuilder = SpannableStringBuilder(str)
    val urls = strBuilder.getSpans(0, str.length, URLSpan::class.java)
    for (span in urls) {
        replaceLinkSpan(strBuilder, span, clickHandler)
    }
    text = strBuilder
    // Without LinkMovementMethod, the TextView does not pass taps on to ClickableSpan.
    movementMethod = LinkMovementMethod.getInstance()
}
