/*
 * Shows a TransferWarningFile's spanned text as the row title.
 */
package com.ralvovio.syncbase

import android.content.Context
import android.text.style.ForegroundColorSpan
import com.ralvovio.syncbase.ui.BaseListItem
import unnamed.TransferWarningFile

class TransferWarningFilesListItem(context: Context) : BaseListItem(context)
{
    override fun bind(data: Any?)
    {
        val item = data as? TransferWarningFile ?: return

        this.setTitle(item.getSpannedString(WarningSpanProvider))
    }

    private object WarningSpanProvider: () -> Any
    {
        // 0xFF0097EE exceeds Int range, so it is a Long; toInt keeps its bits as an opaque ARGB
        // color. Each call creates a new span.
        override fun invoke(): Any = ForegroundColorSpan(0xFF0097EE.toInt())
    }
}
