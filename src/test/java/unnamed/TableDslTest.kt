/*
 * Tests for the table DSL. A Screen builds tables and records the events its rows log. The first
 * test checks section order, each section's row count, and each row's index within its section.
 * The second builds a table, selects a column and clicks a row, then checks that the logged events
 * carry the row's position in the whole table. It also checks that the row's own handler ran once.
 */
package unnamed

import android.app.Application
import android.content.Context
import android.view.View
import com.ralvovio.syncbase.ui.table.createClickableRow
import com.ralvovio.syncbase.ui.table.createCustomRow
import com.ralvovio.syncbase.ui.table.createSwitchRow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TableDslTest {

    /** A screen's side of the DSL: it builds tables and records their events. */
    private class Screen(val context: Context) : TableDsl, EventLogger {
        /**
         * Each event is stored as its type followed by its four integers.
         */
        val events = mutableListOf<List<Any>>()

        override fun createTable(tableContext: TableContext, init: TableBuilder.() -> Unit) =
            TableBuilder(context, tableContext).apply { init(); listener = this@Screen }

        override fun log(event: TableEventType, first: Int, second: Int, third: Int, fourth: Int, vararg values: Any?) {
            // The extra values are not recorded.
            events += listOf(event, first, second, third, fourth)
        }
    }

    /**
     * JUnit makes a new test instance per test, so each test starts with an empty event list.
     */
    private val screen = Screen(RuntimeEnvironment.getApplication())

    @Test
    fun sectionsKeepTheirOrderAndRowsTheirPositions() {
        val rows = mutableListOf<RowItem>()
        val table = screen.table {
            addSection("First") { rows += createClickableRow(title = "a"); rows += createClickableRow(label = "b", showArrow = true) }
            section("Second", description = "note") { rows += createSwitchRow(label = "c", switched = true) }
            horizontalSection(weights = arrayOf(1f)) { rows += createCustomRow { View(it) } }
            addHeaderFooter("Zero", index = 0) {}
        }
        // The header inserted at index 0 comes first with no rows. It is followed by First with
        // two rows, Second with one, and the horizontal section with one.
        assertEquals(listOf(0, 2, 1, 1), table.map { it.rowCount })
        // Row indexes count within their own section, so the second row of First is 1 and every
        // other row is 0.
        assertEquals(listOf(0, 1, 0, 0), rows.map { it.index })
        // Table index 1 is First, because Zero was inserted before it.
        assertSame(rows[1], table.getRow(1).getRowAt(1, RowItem::class))
    }

    @Test
    fun rowEventsReachTheScreenWithTheRowsFlatPosition() {
        var clicks = 0
        lateinit var row: TableRow
        TableDsl.build(screen) {
            addSection { createClickableRow(title = "a"); createClickableRow(title = "b") }
            addSection { createClickableRow(title = "c"); row = createClickableRow(title = "d") { clicks++ } }
        }
        // type, first row of the section in the whole table, section, row, column
        row.select(2)
        row.root.performClick()
        // The click on the root logs the same position with column 0. Across both events, the
        // row's handler runs once.
        assertEquals(listOf(listOf(TableEventType.CLICK, 2, 1, 1, 2), listOf(TableEventType.CLICK, 2, 1, 1, 0)), screen.events)
        assertEquals(1, clicks)
    }
}
