/*
 * Tests for an adapter that places header views, then data rows, then footer views in one position
 * space. Data positions are offset by the header count. Headers and footers get view types and ids
 * from their own ranges, and an empty data set shows a custom view between headers and footers.
 */
package unnamed

import android.app.Application
import android.view.View
import com.ralvovio.syncbase.ui.BaseListItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HeaderFooterAdapterTest {

    /**
     * Its identifier becomes the adapter item id of the data row.
     */
    private class Item(override val identifier: Long) : Identifiable

    private class Adapter(val items: List<Item>) : HeaderFooterAdapter<Item, BaseListItem>({ BaseListItem(it) }, { _, _, _, _ -> }) {
        override fun getDataCount() = items.size
        // toDataPosition removes the header offset, and getOrNull returns null for positions
        // outside the data.
        override fun abstractGetItem(index: Int) = items.getOrNull(toDataPosition(index))
    }

    private fun viewItem() = ViewItem({ View(it) })

    @Test
    fun headersThenDataThenFooters() {
        val adapter = Adapter(listOf(Item(10), Item(11), Item(12)))
        adapter.addHeaders(viewItem(), viewItem())
        adapter.addFooters(viewItem())
        val positions = 0 until adapter.itemCount
        assertEquals(6, adapter.itemCount)
        // Headers take 1000 plus their index, data rows 0, and footers 2000 plus their index.
        assertEquals(listOf(1000, 1001, 0, 0, 0, 2000), positions.map { adapter.getItemViewType(it) })
        // Headers and footers use their view type as id; data rows use the item's identifier.
        assertEquals(listOf(1000L, 1001L, 10L, 11L, 12L, 2000L), positions.map { adapter.getItemId(it) })
        // With two headers, adapter position 2 is the first data row.
        assertEquals(0, adapter.toDataPosition(2))
    }

    @Test
    fun emptyDataShowsTheCustomViewAfterTheHeaders() {
        val adapter = Adapter(emptyList())
        adapter.addHeaders(viewItem())
        adapter.addFooters(viewItem())
        adapter.setCustomViewProvider { View(it) }
        // With no data, the custom view (type 5000) fills the data slot between the single header
        // and the footer.
        assertEquals(listOf(1000, 5000, 2000), (0..2).map { adapter.getItemViewType(it) })
    }
}
