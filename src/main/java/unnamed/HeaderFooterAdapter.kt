/*
 * Lays out a RecyclerView list as header views, then data items, then footer views, with an
 * optional custom view shown once when there is no data. View types encode the section: 0 for
 * data, 1000 plus index for headers, 2000 plus index for footers and 5000 for the empty slot, and
 * onCreateViewHolder and onBindViewHolder map those types back to the header and footer lists.
 * Subclasses supply the data count and the items.
 */
package unnamed

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvovio.syncbase.ui.BaseListItem

abstract class HeaderFooterAdapter<D : Identifiable, I : BaseListItem>(
    private val itemProvider: (Context) -> I,
    private val clickListener: (View, View, Int, Int) -> Unit
) : SelectableAdapter() {
    private val headers: MutableList<ViewItem> = ArrayList()
    private val footers: MutableList<ViewItem> = ArrayList()
    private var customViewProvider: ((Context) -> View)? = null

    abstract fun getDataCount(): Int

    init {
        setHasStableIds(true)
    }

    fun addFooters(vararg footers: ViewItem) {
        val index = getFooters().size

        getFooters().addAll(footers)

        // Footers come after headers and data: with 2 headers, 3 data items and 1 footer, adding 2
        // footers notifies 2 insertions starting at position 1 + 3 + 2 = 6.
        notifyItemRangeInserted(index + getDataCount() + getHeaders().size, footers.size)
    }

    fun addHeaders(vararg headers: ViewItem) {
        val index = getHeaders().size

        getHeaders().addAll(headers)

        notifyItemRangeInserted(index, headers.size)
    }

    fun getFooters() = footers

    fun getHeaders() = headers

    open fun toDataPosition(pos: Int): Int {
        return pos - getHeaders().size
    }

    fun refreshOnMainThread() {
        // The result of this main-thread comparison is not used
        Looper.myLooper() == Looper.getMainLooper()

        notifyDataSetChanged()
    }

    fun setCustomViewProvider(provider: ((Context) -> View)?) {
        customViewProvider = provider

        refreshOnMainThread()
    }

    abstract fun abstractGetItem(index: Int): D?

    override fun getItemCount(): Int {
        val emptySlot = if (customViewProvider != null && getDataCount() == 0) 1 else 0
        return getDataCount() + getHeaders().size + getFooters().size + emptySlot
    }

    override fun getItemId(position: Int): Long {
        if (position < getHeaders().size) {
            // Header ids are position + 1000 and footer ids are footer index + 2000, so neither
            // depends on the data count.
            return position.toLong() + 1000
        }

        val count = getDataCount() + getHeaders().size

        if (position >= count) {
            return (position.toLong() + 2000 - count)
        }

        return abstractGetItem(position)?.identifier ?: 0L
    }

    /**
     * Example: 2 headers, no data, 1 footer and a custom view provider give positions 0 and 1
     * types 1000 and 1001, position 2 type 5000, and position 3, with emptyLists raised to 3, type
     * 3 + 2000 - 3 = 2000, the first footer.
     */
    final override fun getItemViewType(position: Int): Int {
        if (position < getHeaders().size) {
            return position + 1000
        }

        val count = getDataCount()

        var emptyLists = getHeaders().size + count

        if (customViewProvider != null) {
            if (count == 0 && position == emptyLists) {
                return 5000
            } else if (count == 0) {
                emptyLists++
            }
        }

        if (position >= emptyLists) {
            return position + 2000 - emptyLists
        }

        return 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val type = getItemViewType(position)

        // Data items have type 0 and are bound through the item view's bind; header, footer and
        // empty-slot types are all 1000 or more.
        if (type < 999) {
            super.onBindViewHolder(holder, position)

            abstractGetItem(position)?.run {
                val itemView = holder.itemView as I

                itemView.bind(this)
            }
            return
        }

        // The empty-state view is used as created, with nothing to bind.
        if (type == 5000) return

        val itemView: View = holder.itemView

        val viewItem = if (type in 1000 until 2000) {
            getHeaders()[type - 1000]
        } else {
            getFooters()[type - 2000]
        }

        viewItem.binder(itemView)

        if (viewItem.clickListener != null) {
            itemView.setOnClickListener(viewItem.clickListener)
        } else {
            itemView.isClickable = false
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = when (viewType) {
            in 0 until 1000 -> {
                itemProvider(parent.context).apply {
                    // The item view's own listener resolves the adapter position with viewPosition
                    // and passes the view, child, position and that adapter position on only when
                    // it is not NO_POSITION.
                    clickListener = { view, child, position ->
                        val itemViewPosition = viewPosition(view)

                        if (itemViewPosition != RecyclerView.NO_POSITION) {
                            clickListener(view, child, position, itemViewPosition)
                        }
                    }
                    setOnClickListener { itemListener?.onItemClick(viewPosition(this), this) }
                    setOnLongClickListener { itemListener?.onItemLongClick(viewPosition(this), this) ?: false }
                }
            }

            in 1000 until 2000 -> {
                val creator = getHeaders()[viewType - 1000].viewCreator

                creator(parent.context)
            }

            in 2000 until 3000 -> {
                val creator = getFooters()[viewType - 2000].viewCreator

                creator(parent.context)
            }

            // With no provider set, the empty slot falls back to a plain View.
            5000 -> (customViewProvider ?: { View(it) }).invoke(parent.context)

            else -> View(parent.context)
        }

        return ViewHolder(view)
    }
}
