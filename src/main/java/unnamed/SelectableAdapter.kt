package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A RecyclerView adapter whose item views report clicks to an [ItemListener]. */
abstract class SelectableAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** Told about taps on the adapter's items. */
    interface ItemListener {
        fun onItemClick(position: Int, item: com.ralvovio.syncbase.ui.list.cells.BaseListItem) {}
        fun onItemLongClick(position: Int, item: com.ralvovio.syncbase.ui.list.cells.BaseListItem): Boolean = false
    }

    var itemListener: ItemListener? = null
    private var recyclerView: RecyclerView? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = null
    }

    /** Routes taps on a list cell to [itemListener]; subclasses call it before binding their data. */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as? com.ralvovio.syncbase.ui.list.cells.BaseListItem)?.run {
            setOnClickListener { itemListener?.onItemClick(viewPosition(this), this) }
            setOnLongClickListener { itemListener?.onItemLongClick(viewPosition(this), this) ?: false }
        }
    }

    /** The adapter position of an item view, or NO_POSITION when it is not shown. */
    fun viewPosition(view: View): Int = recyclerView?.getChildAdapterPosition(view) ?: RecyclerView.NO_POSITION

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
