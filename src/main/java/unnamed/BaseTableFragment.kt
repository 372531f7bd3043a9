/*
 * Makes a TableView the fragment's whole view and passes table events to click and check handlers
 * that subclasses can override. onCreateView builds the TableView with a lambda that calls the
 * subclass's createTableContext. createTable registers this fragment as the builder's listener, so
 * events come back through log. The table property, indexing and iteration all read
 * tableView.table, so they are only usable after onCreateView has set the lateinit field.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.ralvovio.syncbase.ui.table.TableView

abstract class BaseTableFragment : BaseFragment(), Iterable<BaseTableSection>, EventLogger, TableDsl {
private lateinit var tableView : TableView
lateinit var rootView : View

abstract fun createTableContext(): TableBuilder

fun onClick(id: Int, row: Int, section: Int, column: Int) {}

fun onCheckedChange(id: Int, row: Int, section: Int, isChecked: Boolean, column: Int) {}

override fun log(type: TableEventType, id: Int, row: Int, section: Int, column: Int, vararg data: Any?) {
	when (type) {
		TableEventType.CLICK -> onClick(id, row, section, column)
		// A CHECKED event must carry the new checked state as its first data value, and that value
		// must be a Boolean.
		TableEventType.CHECKED -> onCheckedChange(id, row, section, data[0] as Boolean, column)
	}
}

override fun createTable(tableContext: TableContext, init: TableBuilder.() -> Unit): TableBuilder {
	val jb = TableBuilder(activity, tableContext)

	jb.init()
	// This line hooks the built table's events into log.
	jb.listener = this
	return jb
}

override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
	tableView = TableView(activity) { createTableContext() }

	rootView = tableView
	return tableView
}

fun onTableTouch(section: Int, event: MotionEvent): Boolean {
	return tableView.isTouchWithinScrollable(section, event)
}

operator fun get(position: Int): BaseTableSection {
	return table.getRow(position)
}

val table: TableBuilder
	get() = tableView.table

override fun iterator(): Iterator<BaseTableSection> {
	return table.iterator()
}
}
