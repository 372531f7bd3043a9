/*
 * Fills a list row from a CoreStateError; any other data leaves the row as it was.
 */
package com.ralvovio.syncbase.ui.list.cells

import android.content.Context
import com.ralvovio.syncbase.R
import com.ralvovio.syncbase.ui.BaseListItem
import com.ralvovio.synccore.BaseTransferError
import com.ralvovio.synccore.CoreStateError
import unnamed.DeviceUtils

class CoreWarningListItem(context: Context) : BaseListItem(context) {

	override fun bind(data: Any?) {
		(data as? CoreStateError)?.also {
			setTitle(it.description)
			// ts is scaled by 1000 before formatting, which reads it as seconds.
			setDescription("Code: ${it.code}, ${DeviceUtils.formatRelativeDateTime(context, it.ts * 1000)}")
			setMainIconSize(24)
			// Any type other than WARNING or ERROR falls back to the warning icon.
			setMainIcon(when (it.type) {
				BaseTransferError.Type.WARNING -> R.drawable.ic_warning
				BaseTransferError.Type.ERROR -> R.drawable.ic_error
				else -> R.drawable.ic_warning
			})
		}
	}
}
