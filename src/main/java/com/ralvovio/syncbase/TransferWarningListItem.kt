/*
 * Binds a transfer error or warning to a list row by setting its title, its icon and a description
 * with the item's update time. Errors show their message with the error icon. Warnings build a
 * localized title from their warning type and show the warning icon. Data that is not a
 * BaseTransferError leaves the row unchanged.
 */
package com.ralvovio.syncbase

import android.content.Context
import com.ralvovio.syncbase.ui.BaseListItem
import com.ralvovio.synccore.BaseTransferError
import com.ralvovio.synccore.TransferError
import com.ralvovio.synccore.TransferWarning
import com.ralvovio.synccore.TransferWarningFiles
import com.ralvovio.synccore.TransferWarningTimeDiff
import com.ralvovio.synccore.TransferWarningTracker
import com.ralvovio.synccore.TransferWarningTree
import unnamed.DeviceUtils

class TransferWarningListItem : BaseListItem {

	constructor(context: Context) : super(context) {}

	override fun bind(data: Any?) {
		if(data is BaseTransferError) {
			if(data is TransferError) {
				setTitle(data.message)
				setMainIcon(R.drawable.ic_error)
			} else if(data is TransferWarning) {
				// Most branches pick a plural form by data.size and pass the first file name plus
				// the count of the remaining files. For example, size 3 selects the plural form
				// for 3 and formats "others" as 2. Each branch casts to the warning subclass it
				// expects, so the warning type must match the object's concrete class.
				val text = when(data.warningType) {
					TransferWarning.WarningType.LOCKED_FILES
					-> context.resources.getQuantityString(R.plurals.transfer_warning_locked_files, data.size.toInt(), (data as TransferWarningFiles).firstFileName, data.size - 1)
					TransferWarning.WarningType.CANNOT_READ_ACL
					-> context.resources.getQuantityString(R.plurals.transfer_warning_cannot_read_acl, data.size.toInt(), (data as TransferWarningFiles).firstFileName, data.size - 1)
					TransferWarning.WarningType.CANNOT_WRITE_ACL
					-> context.resources.getQuantityString(R.plurals.transfer_warning_permissions_failed_files, data.size.toInt(), (data as TransferWarningFiles).firstFileName, data.size - 1)
					TransferWarning.WarningType.CANNOT_SET_MODIFICATION_TIME
					-> context.resources.getQuantityString(R.plurals.transfer_warning_cannot_set_mtime, data.size.toInt(), (data as TransferWarningFiles).firstFileName, data.size - 1)
					TransferWarning.WarningType.MODIFIED_FILES
					-> context.resources.getQuantityString(R.plurals.transfer_warning_modified_files, data.size.toInt(), (data as TransferWarningFiles).firstFileName, data.size - 1)
					TransferWarning.WarningType.INVALIDATED_FILES
					-> context.resources.getQuantityString(R.plurals.transfer_warning_invalidated_files, data.size.toInt(), (data as TransferWarningTree).firstFileName, data.size - 1)
					TransferWarning.WarningType.NO_SOURCE
					-> context.resources.getQuantityString(R.plurals.transfer_warning_no_source, data.size.toInt(), (data as TransferWarningTree).firstFileName, data.size - 1)
					TransferWarning.WarningType.CONFLICT
					-> context.resources.getQuantityString(R.plurals.transfer_warning_conflict, data.size.toInt(), (data as TransferWarningFiles).firstFileName, data.size - 1)
					TransferWarning.WarningType.TIME_DIFF
					-> context.resources.getString(R.string.transfer_warning_time_diff, (data as TransferWarningTimeDiff).peerId)
					TransferWarning.WarningType.TRACKER_ERROR
					-> {
						data as TransferWarningTracker
						"tracker error"
					}
					else
					-> "${data.warningType}"
				}
				setTitle(text)
				setMainIcon(R.drawable.ic_warning)
			}
			// This runs for errors and warnings alike. updated is multiplied by 1000 before
			// formatting, so 5 is passed as 5000.
			setDescription(DeviceUtils.getHumanReadableTime(context, data.updated * 1000))
		}
	}
}
