package unnamed

import android.content.Context
import com.ralvovio.connect.agent.notifications.NotificationListViewItem

/**
 * Adapter for notification items. It builds a NotificationListViewItem row from a Context for each
 * item.
 */
class NotificationListAdapter(dataProvider: ge2<List<NotificationItem>>,
                              itemsProvider: (context: Context) -> NotificationListViewItem) : BaseAdapter<NotificationItem, NotificationListViewItem>(dataProvider, itemsProvider)
