/*
 * Adapts a Flowable of log event lists into history list items, which itemsProvider builds from a
 * Context; all the work is in AsyncListAdapter.
 */
package unnamed

import android.content.Context
import com.ralvovio.connect.agent.HistoryListItem
import com.ralvovio.synccore.LogEvent
import io.reactivex.Flowable

class HistoryListPager : AsyncListAdapter<LogEvent, HistoryListItem> {

    constructor(
        dataProvider: Flowable<List<LogEvent>>,
        itemsProvider: (Context) -> HistoryListItem
    ) : super(dataProvider, itemsProvider)
}
