/*
 * Shows a settings table with a switch and a numeric field for the battery saver, and writes both
 * straight to BatterySaverHolder. Each row's callback is a method reference on a small private
 * object. The field checks its text with BatteryLevelValidator, and BatteryLevelSetter parses the
 * text and stores it.
 */
package unnamed

import android.text.InputType
import android.view.View
import com.ralvovio.syncbase.ui.table.createSwitchRow
import com.ralvovio.syncbase.ui.table.createTextInputRow

class BatterySaverSettingsFragment : BaseTableFragment() {

    override fun getScreenName(): String? = LogUtils.makeTag("BatterySaverSettingsFragment")

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        setTitle("Battery saver")
    }

    override fun createTableContext(): TableBuilder {
        return buildTable { with(BatterySaverTable) { buildTable() } }
    }

    private object BatterySaverTable {

        fun TableBuilder.buildTable() {
            addSection(
                footer = "Acme Sync Client won't perform " +
                        "synchronization in background if battery level " +
                        "is lower than specified"
            ) {
                with(BatterySaverSection) { buildSection() }
            }
        }
    }

    private object BatterySaverSection {
        fun TableSection.buildSection() {
            // The current values are read once, when the section is built, and passed into the
            // rows as initial state.
            val settings = BatterySaverHolder
            createSwitchRow(
                label = "Enable battery saver",
                isChecked = settings.isEnabled,
                setChecked = BatterySaverToggle::setEnabled,
            )

            // The field starts with the stored level, and select-all on focus lets a typed number
            // replace it instead of being appended.
            createTextInputRow(
                label = "Battery level",
                initialValue = settings.level.toString(),
                inputType = InputType.TYPE_CLASS_NUMBER,
                isValid = BatteryLevelValidator::invoke,
                onSubmitValue = BatteryLevelSetter::setBatteryLevel,
            ).editText.setSelectAllOnFocus(true)
        }
    }

    private object BatterySaverToggle {
        fun setEnabled(boolean: Boolean) {
            BatterySaverHolder.isEnabled = boolean
        }
    }

    private object BatteryLevelValidator {
        /**
         * Accepts only whole numbers from 1 to 100, so "0", "101", "abc", empty text and null all
         * give false.
         */
        operator fun invoke(boolean: CharSequence?): Boolean {
            return boolean != null && boolean.isNotEmpty() && boolean.toString().toIntOrNull()
                ?.let { it in 1..100 } == true
        }
    }
    private object BatteryLevelSetter {
        fun setBatteryLevel(it: String) {
            try {
                BatterySaverHolder.level = it.toInt()
            } catch (e: Throwable) {
                // invalid input is ignored
            }
        }
    }
}
