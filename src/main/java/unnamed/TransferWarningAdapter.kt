package unnamed

import android.content.Context
import com.ralvovio.syncbase.TransferWarningListItem
import com.ralvovio.synccore.BaseTransferError
import io.reactivex.Flowable

/**
 * Shows a transfer's errors and warnings from the flowable as TransferWarningListItem rows.
 */
class TransferWarningAdapter(
    flowable: Flowable<List<BaseTransferError>>,
    itemProvider: (Context) -> TransferWarningListItem) : AsyncListAdapter<BaseTransferError, TransferWarningListItem>(flowable, itemProvider)
