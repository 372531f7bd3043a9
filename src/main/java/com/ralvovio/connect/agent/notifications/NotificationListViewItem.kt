/*
 * Binds a NotificationItem's notification into a list row whose description can wrap; any other
 * item or a null notification leaves the row untouched.
 */
package com.ralvovio.connect.agent.notifications

import android.content.Context
import com.ralvovio.syncbase.ui.BaseListItem
import unnamed.NotificationBinder
import unnamed.NotificationItem

class NotificationListViewItem(context: Context) : BaseListItem(context) {
	init {
		descriptionView.setSingleLine(false)
	}

	override fun bind(itemData: Any?) {
		(itemData as? NotificationItem)?.notification?.let {
			NotificationBinder.bind(it, this)
		}
	}
}
