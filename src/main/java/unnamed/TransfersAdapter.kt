package unnamed

import android.content.Context
import android.view.View
import com.ralvovio.connect.agent.TransferListItem
import com.ralvovio.synccore.BaseTransfer
import io.reactivex.Flowable

/** The transfers list: a row a transfer, with the header and footer cells of the home screen. */
class TransfersAdapter(
    transfers: Flowable<List<BaseTransfer>>,
    itemProvider: (Context) -> TransferListItem,
    listener: (View, View, Int, Int) -> Unit
) : AsyncListAdapter<BaseTransfer, TransferListItem>(transfers, itemProvider, listener)
