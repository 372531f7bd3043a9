/*
 * Binds a Flowable of StorageLocation lists to RootListItem rows, and AsyncListAdapter creates
 * each item from a Context.
 */
package unnamed

import android.content.Context
import io.reactivex.Flowable
import com.ralvovio.connect.agent.RootListItem

class RootListAdapter(
    dataProvider: Flowable<List<StorageLocation>>,
    itemProvider: (Context) -> RootListItem
) : AsyncListAdapter<StorageLocation, RootListItem>(dataProvider, itemProvider)
