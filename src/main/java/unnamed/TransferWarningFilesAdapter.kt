/*
 * Feeds a Flowable of TransferWarningFile lists into AsyncListAdapter, where itemProvider builds a
 * TransferWarningFilesListItem from a Context.
 */
package unnamed

import android.content.Context
import com.ralvovio.syncbase.TransferWarningFilesListItem
import io.reactivex.Flowable

class TransferWarningFilesAdapter(
    flowable: Flowable<List<TransferWarningFile>>,
    itemProvider: (Context) -> TransferWarningFilesListItem) : AsyncListAdapter<TransferWarningFile, TransferWarningFilesListItem>(flowable, itemProvider)
