/*
 * Binds a warning tree entry to a list row, titling it with the entry's spanned text colored
 * through ColorSpanSupplier; any other data is ignored.
 */
package com.ralvovio.syncbase

import android.content.Context
import com.ralvovio.syncbase.ui.BaseListItem
import com.ralvovio.synccore.TransferWarningTreeEntry

class TransferWarningTreeListItem : BaseListItem {

	constructor(context: Context) : super(context) {}

	override fun bind(data: Any?) {
		if(data is TransferWarningTreeEntry) {
			setTitle(data.getSpannedString(ColorSpanSupplier))
		}
	}
}
