package unnamed

import android.content.Context
import com.ralvovio.connect.agent.HistoryListItem
import com.ralvovio.synccore.LogEvent

internal class HistoryListPager : AsyncListAdapter<LogEvent, HistoryListItem> {

    /**
     * Adds nothing; both providers go to AsyncListAdapter unchanged.
     */
    constructor(
        dataProvider: ge2<List<LogEvent>>,
        itemsProvider: UnaryFunction<in Context, HistoryListItem>
    ) : super(dataProvider, itemsProvider)
}
