/*
 * SpannableStringBuilder extensions that append status icons and colored counters through
 * SpannableHelper. The "Of" variants only forward to them, and appendText returns the same builder
 * so calls can be chained.
 */
package unnamed

import android.text.SpannableStringBuilder

fun SpannableStringBuilder.appendIcon(image: StatusIcon) =
    SpannableHelper.drawIcon(this, image)

fun SpannableStringBuilder.appendCounter(fc: TextHolder) =
    SpannableHelper.drawCounter(this, fc.text, fc.count)

fun SpannableStringBuilder.appendIconOf(t: StatusIcon) = appendIcon(t)

fun SpannableStringBuilder.appendCounterOf(t: TextHolder) = appendCounter(t)

fun <T: CharSequence> SpannableStringBuilder.appendText(t: T): SpannableStringBuilder = append(t)
