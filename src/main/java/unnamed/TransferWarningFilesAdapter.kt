package unnamed

import android.content.Context
import com.ralvovio.syncbase.TransferWarningFilesListItem

/**
 * Shows TransferWarningFile lists from the flowable as TransferWarningFilesListItem rows.
 */
class TransferWarningFilesAdapter(
    flowable: Flowable<List<TransferWarningFile>>,
    itemProvider: (Context) -> TransferWarningFilesListItem) : AsyncListAdapter<TransferWarningFile, TransferWarningFilesListItem>(flowable, itemProvider)
