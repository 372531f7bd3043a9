/*
 * A settings screen for background sleep that builds a one-section table with a sleep switch, two
 * interval rows and an explanatory text. Tapping an interval row opens a picker of intervals for
 * the charging or non-charging case. The chosen value is written to SleepPreferences, and
 * updateSummaries then redraws both rows from the stored values. updateSummaries reads rows 1 and
 * 2 of section 0 by position, so changing the row order in createTableContext breaks it.
 */
package unnamed

import android.util.TypedValue
import android.view.View
import android.widget.TextView
import com.ralvovio.syncbase.ui.table.createClickableRow
import com.ralvovio.syncbase.ui.table.createCustomRow
import com.ralvovio.syncbase.ui.table.createSwitchRow
import unnamed.PreferencesManager.CheckInterval
import unnamed.SleepCheckHolder.SleepPreferences

class SleepSettingsFragment : BaseTableFragment() {
    /**
     * Labels come from the same list in the same order, so the tapped index maps directly to an
     * interval.
     */
    private fun showIntervalPickerDialog(charging: Boolean) {
        val values = CheckInterval.availableIntervals(charging)
        val alertDialogBuilder = AlertDialogFactory.AlertDialogBuilder(requireActivity())
        alertDialogBuilder.setTitle("Choose interval")
        alertDialogBuilder.setItems(values.map { it.toString() }.toTypedArray()) { _, which ->
            onIntervalChosen(values, charging, which)
        }
        alertDialogBuilder.show()
    }

    /**
     * which is the tapped item's position, such as 2 for the third listed interval, and indexes
     * the list the dialog was built from.
     */
    private fun onIntervalChosen(values: List<CheckInterval>, charging: Boolean, which: Int) {
        val checkInterval = values[which]
        if (charging) {
            SleepPreferences.checkIntervalCharging = checkInterval.value
        } else {
            SleepPreferences.checkInterval = checkInterval.value
        }
        // Refreshes the shown values right away; without it the rows keep the old interval until
        // the view is recreated.
        updateSummaries()
    }

    override fun createTableContext(): TableBuilder {
        return table {
            section {
                // Row order matters: index 0 is the switch, 1 is the normal interval and 2 is the
                // charging interval, as updateSummaries expects.
                dividersEnabled = false
                createSwitchRow(title = "Sleep in background", checked = SleepPreferences.sleepEnabled) {
                    SleepPreferences.sleepEnabled = it
                }
                createClickableRow(title = "Wake up interval") {
                    showIntervalPickerDialog(false)
                }
                createClickableRow(title = "Wake up interval when charging") {
                    showIntervalPickerDialog(true)
                }
                createCustomRow {
                    val textView = TextView(it)
                    textView.setTextColor(this@table.tableContext.theme.subtitleColor)
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.0f)
                    textView.setLayoutParams(LayoutParamsFactory.create(-1, -2, 16, 2, 16, 0))
                    // The anchor has an empty href; its click is handled by this callback, which
                    // opens the help page in the activity.
                    textView.setHtmlWithLinks(
                        "If there are no active transfers, Acme Sync Hub will go to sleep and will check for file updates at the configured interval. <a href=\"\">Read more.</a>"
                    ) {
                        IntentHelper.openLink(requireActivity(), "https://help.acme-sync.example/mobilesettings")
                    }
                    textView
                }
            }
        }
    }

    override fun getLogTag(): String {
        return LogUtils.makeTag("SleepSettingsFragment")
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        setTitle("Auto-sleep settings")
        // Called after the table is built so rows 1 and 2 already exist when their values are set.
        updateSummaries()
    }

    /**
     * A stored value that fromValue does not recognise gives an empty value text instead of
     * failing.
     */
    private fun updateSummaries() {
        get(0).getTypedRow(1).valueView.text =
            CheckInterval.fromValue(SleepPreferences.checkInterval)?.toString() ?: ""
        get(0).getTypedRow(2).valueView.text =
            CheckInterval.fromValue(SleepPreferences.checkIntervalCharging)?.toString() ?: ""
    }
}
