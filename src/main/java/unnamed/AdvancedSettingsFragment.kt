/*
 * Builds a three-section settings table: section 0 holds the download folder, section 1 the
 * background-work switches and section 2 the battery options. Row taps either write a setting
 * directly or push a sub-screen. refreshSummaries finds rows by section and row index, so it
 * depends on the section and row order set up in createTableContext. onResume calls it, so values
 * changed on a pushed screen show up on return. The folder chooser's result comes back through
 * onActivityResult under request code 9.
 */
package unnamed

import android.app.Activity
import android.os.Bundle
import android.view.View
import com.ralvovio.connect.agent.R
import com.ralvovio.synccore.CoreUtils
import com.ralvovio.syncbase.ui.table.createClickableRow
import com.ralvovio.syncbase.ui.table.createIconRow
import com.ralvovio.syncbase.ui.table.createSwitchRow
import unnamed.GalleryListenerHolder.GalleryListenerSettings
import unnamed.PreferencesManager.CheckInterval

public class AdvancedSettingsFragment : BaseTableFragment() {
    override fun createTableContext(): TableBuilder {
        return TableDsl.createTable (this) {
                addTitledSection {
                    createClickableRow(title = "Downloads location", content = AgentSettings.getInstance().downloadPath, hasArrow = true) {
                        // Each known storage becomes a chooser entry. A null uuid falls back to
                        // the title "Device storage", and removable storages get the SD card icon.
                        // Application storage and the file system root are always appended after
                        // them.
                        val addStorages = SettingsHolder.getInstance().storages.map {
                            val title = it.uuid ?: "Device storage"
                            val path = it.path
                            val icon = if (it.isRemovable) R.drawable.ic_sdcard else R.drawable.ic_folder
                            StorageLocation(title, path, icon)
                        } + StorageLocation.applicationStorage() + StorageLocation.fileSystemRoot()

                        // 9 is the request code checked in onActivityResult
                        pushFragment(FileChooserFragment(addStorages, FileListFragment.SelectionMode.CHOOSE_FOLDER, title = "Choose folder").apply { setRequestCode(9) }, null)
                    }
                }

                addTitledSection(header = "Work in background") {
                    createSwitchRow(title = "Hold wakelock", summary = "Hold wakelock while running in background to prevent device from sleeping", switched = AgentSettings.getInstance().isWakelock) {
                        AgentSettings.getInstance().isWakelock = it
                    }
                    // The " " summary is replaced by refreshSummaries. No switched value is passed
                    // here, so the switch state also comes from refreshSummaries.
                    createSwitchRow(title = "Sleep in background", summary = " ", hasArrow = true, onSummaryClicked = { pushFragment(SleepSettingsFragment(), null) }) {
                        SleepCheckHolder.SleepPreferences.sleepEnabled = it
                    }
                    createSwitchRow(title = "Wake up on new photo", hasArrow = false, switched = GalleryListenerSettings.isEnabled()) {
                        GalleryListenerSettings.setEnabled(it)
                    }
                }

                addTitledSection(footer = "Add Agent to battery optimization whitelist") {
                    createSwitchRow(title = "Battery saver", summary = " ", hasArrow = true, onSummaryClicked = { pushFragment(BatterySaverSettingsFragment(), null) }) {
                        BatterySaverHolder.isEnabled = it
                    }
                    // This is row 1 of section 2. refreshSummaries fills its text and shows its
                    // check icon only while the app is whitelisted.
                    createIconRow(title = "Battery optimizations", summary = " ", icon = R.drawable.ic_check_small) {
                        BatteryOptimization.requestIgnoreBatteryOptimizations(activity)
                    }.visibility = if (DeviceUtils.isAtLeastMarshmallow()) View.VISIBLE else View.GONE
                }
        }
    }

    fun refreshSummaries() {
        // Example: Never gives "Do not synchronize", and any other interval gives "Wake up every "
        // followed by the interval's string form.
        val mapIntervalToText = fun(interval: CheckInterval): String {
            return when (interval) {
                CheckInterval.Never -> "Do not synchronize"
                else -> "Wake up every $interval"
            }
        }
        val mapChargingIntervalToText = fun(interval: CheckInterval): String {
            return when (interval) {
                CheckInterval.Always -> "always synchronize"
                else -> "every $interval"
            }
        }

        // The same version check hides the battery optimizations row below Marshmallow, so its
        // summary is only written when the row is shown.
        if (DeviceUtils.isAtLeastMarshmallow()) {
            val isIgnoringBatteryOptimizations = BatteryOptimization.isIgnoringBatteryOptimizations(activity)
            get(2).getRowAt(1, ImageRowHolder::class).content.descriptionView.text = if (isIgnoringBatteryOptimizations) "Agent is whitelisted" else "Agent isn't whitelisted"
            get(2).getRowAt(1, ImageRowHolder::class).iconView.visibility = if (isIgnoringBatteryOptimizations) View.VISIBLE else View.GONE
        }

        get(1).getRowAt(1, SwitchTableRow::class).apply {
            val sleepSettings = SleepCheckHolder.statusProvider()
            // Example: checkInterval Never with chargingCheckInterval Always gives "Do not
            // synchronize, always synchronize if charging".
            content.descriptionView.text = "${mapIntervalToText(sleepSettings.checkInterval)}, ${mapChargingIntervalToText(sleepSettings.chargingCheckInterval)} if charging"
            switch.setChecked(sleepSettings.enabled, false)
        }

        get(2).getRowAt(0, SwitchTableRow::class).apply {
            val batterySettings = BatterySaverHolder.statusProvider()
            // Example: a limit of 20 reads "…battery lower than 20%".
            content.descriptionView.text = "Do not synchronize in background if battery lower than ${batterySettings.limit}%"
            switch.setChecked(batterySettings.enabled, false)
        }
    }

    override fun onResume() {
        super.onResume()
        refreshSummaries()
    }

    override fun getLogTag(): String = LogUtils.makeTag("AdvancedSettingsFragment")

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)

        setTitle("Advanced Preferences")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        // All three conditions must hold; any other result falls through to super unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == 9 && data != null) {
            val path = data.getString("path")
            // A null path is ignored. Otherwise the same path is written to agent settings, to row
            // 0's description and to the core default download directory, keeping the three in
            // step.
            if (path != null) {
                AgentSettings.getInstance().downloadPath = path
                val tableRow = get(0).getTypedRow(0)
                tableRow.content.descriptionView.text = path
                CoreUtils.setDefaultDownloadDirectory(path)
            }
        }
        // super runs for every result, including ones handled above.
        super.onActivityResult(requestCode, resultCode, data)
    }
}
