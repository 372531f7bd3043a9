/*
 * Specializes AsyncListAdapter for streams of NotificationItem lists; each cell is built as a
 * NotificationListViewItem from a Context.
 */
package unnamed

import android.content.Context
import io.reactivex.Flowable
import com.ralvovio.connect.agent.notifications.NotificationListViewItem

class NotificationListAdapter(dataProvider: Flowable<out List<NotificationItem>>,
                              itemsProvider: (context: Context) -> NotificationListViewItem) : AsyncListAdapter<NotificationItem, NotificationListViewItem>(dataProvider, itemsProvider)
