/*
 * Binds a Flowable of FolderPeerEntry lists to ConnectionListItem objects, which itemProvider
 * builds from a Context; all behaviour comes from AsyncListAdapter.
 */
package unnamed

import android.content.Context
import io.reactivex.Flowable
import com.ralvovio.connect.agent.ConnectionListItem
import com.ralvovio.synccore.FolderPeerEntry

class ConnectionListAdapter (
    dataProvider: Flowable<out List<FolderPeerEntry>>,
    itemProvider: (Context) -> ConnectionListItem
) :
    AsyncListAdapter<FolderPeerEntry, ConnectionListItem>(dataProvider, itemProvider)
