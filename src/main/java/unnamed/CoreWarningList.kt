/*
 * Adapts a Flowable stream of CoreStateError lists into an AsyncListAdapter whose rows are
 * CoreWarningListItem views built from a Context.
 */
package unnamed

import android.content.Context
import io.reactivex.Flowable
import com.ralvovio.syncbase.ui.list.cells.CoreWarningListItem
import com.ralvovio.synccore.CoreStateError

class CoreWarningList
    (dataProvider: Flowable<out List<CoreStateError>>, itemProvider: (Context) -> CoreWarningListItem) :
    AsyncListAdapter<CoreStateError, CoreWarningListItem>(dataProvider, itemProvider)
