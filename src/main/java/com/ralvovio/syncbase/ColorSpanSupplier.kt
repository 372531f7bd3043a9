/*
 * Supplies a new foreground color span, with one fixed color, on each call.
 */
package com.ralvovio.syncbase

import android.text.style.ForegroundColorSpan

object ColorSpanSupplier : (() -> ForegroundColorSpan) {
	override fun invoke() = ForegroundColorSpan(0xFF0097EE.toInt())
}
