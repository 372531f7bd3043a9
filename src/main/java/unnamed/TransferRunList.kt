/*
 * List adapter for BaseTransfer items shown as JobRunListItem rows. Unless a caller passes its own
 * listener, item clicks go to a listener that does nothing.
 */
package unnamed

import android.content.Context
import android.view.View
import io.reactivex.Flowable
import com.ralvovio.connect.agent.JobRunListItem
import com.ralvovio.synccore.BaseTransfer

class TransferRunList
    (dataProvider: Flowable<out List<BaseTransfer>>, itemProvider: (Context) -> JobRunListItem, listener: (View, View, Int, Int) -> Unit = DefaultItemClickListener) :
    AsyncListAdapter<BaseTransfer, JobRunListItem>(dataProvider, itemProvider, listener) {

    object DefaultItemClickListener : (View, View, Int, Int) -> Unit {
        override fun invoke(p1: View, p2: View, p3: Int, p4: Int) {
        }
    }
}
