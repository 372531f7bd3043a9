/*
 * Builds a filter screen with one check box per event type, each starting in the checked state it
 * was given. The toolbar's Apply item collects the checked types and sends them back as the
 * screen's result. The boxes are created in the same order as the types, and the result step
 * relies on that order to map each box back to its type.
 */
package unnamed

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import com.ralvovio.synccore.LogEvent

/**
 * History filter: one check box per event type. Apply returns RESULT_OK with "types", the
 * positions in LogEvent.Type.values() of the checked types.
 */
class EventTypeFilter(private val types: List<Pair<LogEvent.Type, Boolean>>) : BaseFragment() {
    /**
     * Index i in boxes is the box for types[i], because onCreateView adds them in that order.
     */
    private val boxes = ArrayList<CheckBox>()

    override fun getTitle() = "Filters"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View =
        LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            // onCreateView can run again for a new view, so the old boxes are cleared first.
            // Otherwise the list grows past the size of types, and types[i] in onMenuItemClick
            // goes out of bounds.
            boxes.clear()
            for ((type, checked) in types) {
                val box = CheckBox(activity).apply {
                    // Lower-cases the enum name and capitalises its first letter, so a name like
                    // ABC shows as Abc.
                    text = type.name.lowercase().replaceFirstChar { it.uppercase() }
                    isChecked = checked
                }
                boxes.add(box)
                // A width of -1 is MATCH_PARENT; each row is 48dp tall and indented 16dp from the
                // left.
                addView(box, LinearLayout.LayoutParams(-1, dpToPxInt(48)).apply { leftMargin = dpToPxInt(16) })
            }
        }

    override fun addToolbarItems(toolbar: Toolbar) {
        toolbar.menu.add("Apply").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
    }

    /**
     * The item is not checked here, so a click on any menu item applies the filter.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        val checked = ArrayList<Int>()
        // Stores each type's ordinal rather than its name. An empty list means that no type was
        // checked.
        boxes.forEachIndexed { i, box -> if (box.isChecked) checked.add(types[i].first.ordinal) }
        setResult(Activity.RESULT_OK, Bundle().apply { putIntegerArrayList("types", checked) })
        return true
    }
}
