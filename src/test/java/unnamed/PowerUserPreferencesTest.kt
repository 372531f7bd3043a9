/*
 * Tests for power-user settings. One checks which strings pass the integer check. The other checks
 * that a SelectableAdapter's bound cells forward clicks and long clicks to its item listener in
 * order.
 */
package unnamed

import android.app.Application
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.ralvovio.syncbase.ui.list.cells.BaseListItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PowerUserPreferencesTest {

    @Test
    fun integerValuesArePositiveOrZero() {
        assertTrue(PowerUserPreferenceHelper.isValidInteger("0"))
        assertTrue(PowerUserPreferenceHelper.isValidInteger("4096"))
        // Negative numbers, empty text and non-digits are rejected.
        assertFalse(PowerUserPreferenceHelper.isValidInteger("-1"))
        assertFalse(PowerUserPreferenceHelper.isValidInteger(""))
        assertFalse(PowerUserPreferenceHelper.isValidInteger("12a"))
        // Twenty digits: larger than a Long can hold, and rejected.
        assertFalse(PowerUserPreferenceHelper.isValidInteger("99999999999999999999"))
    }

    @Test
    fun boundCellsReportTapsToTheItemListener() {
        val context = RuntimeEnvironment.getApplication()
        // Declares one item; holders are plain BaseListItem cells.
        val adapter = object : SelectableAdapter() {
            override fun getItemCount() = 1
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = ViewHolder(BaseListItem(context))
        }
        val taps = mutableListOf<String>()
        adapter.itemListener = object : SelectableAdapter.ItemListener {
            override fun onItemClick(position: Int, item: BaseListItem) { taps += "click" }
            override fun onItemLongClick(position: Int, item: BaseListItem): Boolean { taps += "long"; return true }
        }
        // The holder is built by hand, and only onBindViewHolder runs on it. The taps below reach
        // the listener through what binding sets on the item view.
        val holder = SelectableAdapter.ViewHolder(BaseListItem(context))
        adapter.onBindViewHolder(holder, 0)
        holder.itemView.performClick()
        // performLongClick returns the listener's true.
        assertTrue(holder.itemView.performLongClick())
        assertEquals(listOf("click", "long"), taps)
    }
}
