package unnamed

import android.content.Context
import android.view.View
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import com.ralvovio.syncbase.ui.BaseListItem

abstract class AsyncListAdapter<D : Identifiable, I : BaseListItem>(
    private val dataProvider: Flowable<out List<D>>,
    itemProvider: (Context) -> I,
    listener: (View, View, Int, Int) -> Unit = NoOpItemListener
) : HeaderFooterAdapter<D, I>(itemProvider, listener) {
    object NoOpItemListener : (View, View, Int, Int) -> Unit {
        override fun invoke(anchor: View, item: View, position: Int, id: Int) {}
    }

    object IgnoreErrorHandler : (Throwable) -> Unit {
        override fun invoke(error: Throwable) {}
    }

    private var items: List<D> = emptyList()
    private var disposable: Disposable? = null
    /**
     * Read only when loading becomes true, so assign it beforehand.
     */
    var errorHandler: ((Throwable) -> Unit) = IgnoreErrorHandler
    var loading: Boolean = false
        set(value) {
            if (value) {
                disposable?.takeUnless { it.isDisposed }?.dispose()
                disposable = dataProvider
                    .map { ArrayList(it) }
                    .observeOn(MainScheduler.get())
                    .subscribe(
                        {
                            // The whole list is replaced and then redrawn, never patched in place.
                            items = it
                            refreshOnMainThread()
                        },
                        errorHandler
                    )
            } else {
                disposable?.takeUnless { it.isDisposed }?.dispose()
            }
            field = value
        }

    override fun getDataCount() = items.size
    /**
     * Positions whose data index is negative or not below getTotalCount() yield null instead of
     * throwing.
     */
    final override fun abstractGetItem(index: Int) =
        toDataPosition(index).takeIf { it >= 0 && it < getDataCount() }?.let { items[it] }
}
