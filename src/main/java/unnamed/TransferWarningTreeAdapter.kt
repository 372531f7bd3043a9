/*
 * Binds a Flowable stream of transfer-warning tree entries to list items through AsyncListAdapter,
 * adding no behavior of its own.
 */
package unnamed

import android.content.Context
import com.ralvovio.syncbase.TransferWarningTreeListItem
import com.ralvovio.synccore.TransferWarningTreeEntry
import io.reactivex.Flowable

class TransferWarningTreeAdapter(flowable: Flowable<List<TransferWarningTreeEntry>>, itemProvider: (Context) -> TransferWarningTreeListItem) : AsyncListAdapter<TransferWarningTreeEntry, TransferWarningTreeListItem>(flowable, itemProvider)
